/*
 * Shows the unable-to-fetch toast only when postUrl is not blank. Because of the safe call on
 * getActivity(), it also does nothing while the fragment has no activity.
 */
package com.task.ui.component.webview

import com.task.utils.showToast
import hd.video.downloader.videodownloaderapp.R

internal class WebViewFragmentSavePostToastRunnable(
    private val postUrl: String,
    private val fragment: WebViewFragment
) : Runnable {
  override fun run() {
    if (postUrl.isNotBlank()) {
      fragment.getActivity()?.showToast(fragment.getString(R.string.unable_to_fetch))
    }
  }
}
