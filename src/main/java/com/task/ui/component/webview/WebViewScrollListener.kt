/*
 * Forwards every WebView scroll change to the fragment's onWebViewScrollChanged, ignoring the view
 * and both old and new offsets.
 */
package com.task.ui.component.webview

import android.view.View

internal class WebViewScrollListener(
    private val fragment: WebViewFragment
) : View.OnScrollChangeListener {
  override fun onScrollChange(
    v: View?,
    scrollX: Int,
    scrollY: Int,
    oldScrollX: Int,
    oldScrollY: Int
  ) {
    fragment.onWebViewScrollChanged()
  }
}
