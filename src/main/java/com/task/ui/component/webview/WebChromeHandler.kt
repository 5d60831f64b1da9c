package com.task.ui.component.webview

import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.task.ui.customViews.CustomWebView
import com.task.utils.gone
import com.task.utils.visible

/**
 * Chrome client of a tab's web view: loading progress, the tab's title and favicon, new and
 * closed windows, and the file chooser (finished by CustomWebView with request code 999).
 */
class WebChromeHandler(private val fragment: WebViewFragment) : WebChromeClient() {

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        fragment.binding.pbWebViewLoading.progress = newProgress
        if (newProgress < 100) fragment.binding.pbWebViewLoading.visible()
        else fragment.binding.pbWebViewLoading.gone()
    }

    override fun onReceivedTitle(view: WebView, title: String?) {
        val url = view.url
        if (title.isNullOrBlank() || url == null || url == "about:blank") return
        fragment.tabDetail.title = title
        fragment.tabsFragment.updateTitle(fragment.tabDetail.id, title, url)
    }

    override fun onReceivedIcon(view: WebView, icon: Bitmap?) {
        fragment.tabsFragment.updateFavicon(fragment.tabDetail.id, icon)
    }

    // The new window opens in a new tab, whose fragment hands its web view to resultMsg.
    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
        fragment.tabsFragment.addNewTab("", resultMsg)
        return true
    }

    override fun onCloseWindow(window: WebView) {
        fragment.tabsFragment.removeCurrentWebPage()
    }

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        val customWebView = webView as CustomWebView
        customWebView.filePathCallback?.onReceiveValue(null)
        customWebView.filePathCallback = filePathCallback
        return try {
            // HomeActivity hands the result on through TabsFragment to this tab's web view.
            fragment.requireActivity().startActivityForResult(fileChooserParams.createIntent(), 999)
            true
        } catch (e: Exception) {
            customWebView.filePathCallback = null
            false
        }
    }
}
