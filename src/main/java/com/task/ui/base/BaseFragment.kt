/*
 * Base fragment for view-binding screens. Fragment(layoutId) inflates the layout, and
 * onViewCreated binds that view, so subclasses build their binding from an existing view rather
 * than inflating one.
 */
package com.task.ui.base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * Inflates [layoutId], binds the view and then runs setupViews and observeViewModel.
 */
abstract class BaseFragment<T : ViewBinding>(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    /**
     * Set only in onViewCreated. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: T

    abstract fun initViewBinding(view: View): T

    abstract fun setupViews()

    abstract fun observeViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is assigned before setupViews and observeViewModel, so both hooks can use
        // it.
        binding = initViewBinding(view)
        setupViews()
        observeViewModel()
    }
}
