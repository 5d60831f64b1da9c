package com.task.ui.component.webview

import com.android.volley.Response
import com.android.volley.VolleyError

internal class WebViewFragmentLambda20(
    private val `fragment`: WebViewFragment
) : Response.ErrorListener {
  /**
   * The Volley error is discarded; the fragment only learns that the adult-site check failed.
   */
  public override fun onErrorResponse(it: VolleyError?) {
    `fragment`.onAdultSiteCheckError()
  }
}
