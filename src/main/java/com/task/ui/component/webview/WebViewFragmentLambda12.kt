package com.task.ui.component.webview

import android.view.View

internal class WebViewFragmentLambda12(
    private val `fragment`: WebViewFragment
) : View.OnLongClickListener {
  /**
   * Returning true consumes the long press, so the view's default long-click handling does not
   * run.
   */
  public override fun onLongClick(v: View?): Boolean {
    `fragment`.onWebViewLongClick()
    return true
  }
}
