package com.task.ui.component.webview

import android.app.Dialog
import android.view.View

internal class WebViewFragmentLambda5(
    private val `fragment`: WebViewFragment,
    private val typeList: List<String>,
    private val dialog: Dialog
) : View.OnClickListener {
  /**
   * Hands the captured type list and dialog to the fragment; the clicked view itself is not used.
   */
  public override fun onClick(view: View?) {
    `fragment`.onMenuOptionClick(typeList,dialog)
  }
}
