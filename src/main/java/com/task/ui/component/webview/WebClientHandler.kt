package com.task.ui.component.webview

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Web view client of a tab: keeps the tab's url and the address bar current, shows the page (also
 * one the web view goes back to from the tab's home page), and injects the site's script once a
 * page has loaded.
 */
class WebClientHandler(private val fragment: WebViewFragment) : WebViewClient() {

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        if (url == "about:blank") return
        fragment.tabDetail.url = url
        fragment.binding.etUrl.setText(url)
        fragment.showWebGroup()
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        fragment.checkDomainAndInjectJS(view, url)
    }
}
