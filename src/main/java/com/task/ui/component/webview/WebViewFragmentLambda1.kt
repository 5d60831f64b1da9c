package com.task.ui.component.webview

import android.view.View

internal class WebViewFragmentLambda1(
    private val `fragment`: WebViewFragment
) : View.OnClickListener {
  /**
   * Forwards a click to clickCloseButton; the view argument is never read, so any view can share
   * this listener.
   */
  public override fun onClick(view: View?) {
    `fragment`.clickCloseButton()
  }
}
