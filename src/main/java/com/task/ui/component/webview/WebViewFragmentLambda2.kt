package com.task.ui.component.webview

import android.view.View

internal class WebViewFragmentLambda2(
    private val `fragment`: WebViewFragment
) : View.OnClickListener {
  /**
   * Forwards a click to clickMenuButton; the view argument is never read, so any view can share
   * this listener.
   */
  public override fun onClick(view: View?) {
    `fragment`.clickMenuButton()
  }
}
