/*
 * Applies per-host UI. After the fragment's download-support check, it shows the banner ad area
 * only for hosts listed in domainList and hides it for all others.
 */
package com.task.ui.component.webview

import com.task.utils.gone
import com.task.utils.visible

internal class WebViewFragmentPerformHostActions(
    private val fragment: WebViewFragment,
    private val host: String
) : Runnable {
  override fun run() {
    fragment.checkDownloadNotSupported(host)
    if (fragment.domainList.contains(host)) {
      // The adLoaded check stops a new banner ad load on each run for a listed host.
      if (!fragment.adLoaded) {
        fragment.loadBannerAd()
      }
      fragment.binding.bannerAdArea.visible()
    } else {
      fragment.binding.bannerAdArea.gone()
    }
  }
}
