/*
 * Injects a fixed script into the WebView and discards its result. Each ?. lets a step skip an
 * absent element, and the second group loses its first match only when two or more elements match.
 */
package com.task.ui.component.webview

import android.webkit.WebView

internal class PageCleanupRunnable(
    private val webView: WebView
) : Runnable {
  override fun run() {
    // Clicks the first matching button and removes extra page elements
    webView.evaluateJavascript("document.getElementsByClassName(\"sqdOP yWX7d y3zKF\")[0]?.click();\nconst div = document.getElementsByClassName(\"qF0y9 Igw0E IwRSH eGOV_ _4EzTm bkEs3 CovQj jKUp7 DhRcB\");\nif(div.length > 1) div[0]?.remove();\ndocument.getElementsByClassName(\"K-1uj VILGp\")[0]?.remove();", null)
  }
}
