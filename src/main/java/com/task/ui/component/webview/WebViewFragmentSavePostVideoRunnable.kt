/*
 * Queues a video download with the home activity. It builds a DownloadingItem stamped with the
 * current time in milliseconds, the MIME type video/mp4, the post's media URL count and a fixed
 * 1920, then passes it along with the post.
 */
package com.task.ui.component.webview

import com.calvetec.roomdb.downloads.model.Post
import com.task.ui.component.downloads.DownloadingItem
import com.task.ui.component.home.HomeActivity

internal class WebViewFragmentSavePostVideoRunnable(
    private val homeActivity: HomeActivity,
    private val fileName: String,
    private val postUrl: String,
    private val thumbnail: String,
    private val post: Post
) : Runnable {
  override fun run() {
    homeActivity.addDownloadingItem(DownloadingItem(System.currentTimeMillis(), fileName, "video/mp4", postUrl, thumbnail, post.mediaUrls.size, 1920), post)
  }
}
