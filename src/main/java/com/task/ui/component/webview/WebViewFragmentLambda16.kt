package com.task.ui.component.webview

import android.view.MotionEvent
import android.view.View

internal class WebViewFragmentLambda16(
    private val `fragment`: WebViewFragment,
    private val returnValue: String
) : View.OnTouchListener {
  /**
   * Returns true for every event, so the view's own onTouchEvent is skipped for all touches.
   */
  public override fun onTouch(v: View?, event: MotionEvent?): Boolean {
    `fragment`.onWebViewTouch(returnValue,v,event)
    return true
  }
}
