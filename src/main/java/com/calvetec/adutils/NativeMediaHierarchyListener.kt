/*
 * Makes each child added to a watched view group fill the parent's width and take the fixed height
 * mediaMaxHeight, so native ad media stays at that height.
 */
package com.calvetec.adutils

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

internal class NativeMediaHierarchyListener(private val mediaMaxHeight: Int) :
    ViewGroup.OnHierarchyChangeListener {
    override fun onChildViewAdded(parent: View, child: View) {
        if (child is ImageView) {
            // Image children also keep their aspect ratio within those bounds.
            child.adjustViewBounds = true
            val imageParams = child.layoutParams
            imageParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            imageParams.height = mediaMaxHeight
            child.layoutParams = imageParams
        } else {
            val lp = child.layoutParams
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = mediaMaxHeight
            child.layoutParams = lp
        }
    }

    override fun onChildViewRemoved(parent: View, child: View) {

    }
}
