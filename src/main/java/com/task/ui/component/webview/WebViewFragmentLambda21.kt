package com.task.ui.component.webview

import com.android.volley.Response
import com.android.volley.VolleyError

internal class WebViewFragmentLambda21(
    private val `fragment`: WebViewFragment
) : Response.ErrorListener {
  /**
   * The Volley error is discarded; the fragment only learns that the fallback check failed.
   */
  public override fun onErrorResponse(it: VolleyError?) {
    `fragment`.onAdultSiteFallbackError()
  }
}
