/*
 * Home screen fragment that binds fragment_home and adds the home_actions menu to the app bar. It
 * observes nothing and handles none of the menu's items itself.
 */
package com.task.ui.component.home.home

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.viewbinding.ViewBinding
import com.task.databinding.FragmentHomeBinding
import dagger.hilt.android.AndroidEntryPoint
import hd.video.downloader.videodownloaderapp.R

@AndroidEntryPoint
class HomeFragment : Hilt_HomeFragment<ViewBinding>(R.layout.fragment_home) {

    override fun initViewBinding(view: View): ViewBinding = FragmentHomeBinding.bind(view)

    override fun setupViews() {
        // Without this call, the host never asks this fragment for its options menu.
        setHasOptionsMenu(true)
    }

    override fun observeViewModel() {
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.home_actions, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning false for every item leaves the selection to other handlers.
        return when (item.itemId) {
            else -> false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
