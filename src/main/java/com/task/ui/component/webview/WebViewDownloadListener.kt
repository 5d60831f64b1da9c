/*
 * Forwards WebView download requests to the fragment's startDownload, passing the URL, content
 * disposition and MIME type and dropping the user agent and content length.
 */
package com.task.ui.component.webview

import android.webkit.DownloadListener

internal class WebViewDownloadListener(
    private val fragment: WebViewFragment
) : DownloadListener {
  override fun onDownloadStart(
    url: String,
    userAgent: String?,
    contentDisposition: String?,
    mimeType: String?,
    contentLength: Long
  ) {
    fragment.startDownload(url,contentDisposition,mimeType)
  }
}
