package com.task.ui.component.webview

import android.view.View

/**
 * Forwards any click to the fragment's clickButton; the clicked view is ignored, so one instance
 * can serve several views.
 */
internal class WebViewFragmentLambda0(
    private val `fragment`: WebViewFragment
) : View.OnClickListener {
  public override fun onClick(view: View?) {
    `fragment`.clickButton()
  }
}
