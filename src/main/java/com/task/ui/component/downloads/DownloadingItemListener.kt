/*
 * Turns the callbacks of one post download into updates of its DownloadingItem row and into
 * analytics events. Progress, pause and start callbacks change fields on the item and ask
 * fragment.adapter to redraw it. Failure and success remove the row and log an event to
 * AnalyticsProvider, and also to UXCam when fragment.isUxCamEnabled is true. They then pass the
 * result on to fragment.downloadListener if one is set.
 */
package com.task.ui.component.downloads

import androidx.core.os.bundleOf
import com.calvetec.roomdb.downloads.model.Post
import com.calvetec.roomdb.downloads.model.SocialPlatforms
import com.downloader.Progress
import com.task.utils.AnalyticsProvider
import com.task.utils.download.PostDownloadListener
import com.task.utils.getPostPlatformName
import com.uxcam.UXCam
import timber.log.Timber

class DownloadingItemListener(
    private val item: DownloadingItem,
    val fragment: SavedViewFragment,
    private val post: Post,
    val fileName: String
) : PostDownloadListener {

    override fun onDownloadFailed(error: String) {
        // The row is dropped with an empty completion block, so unlike success this path inserts
        // no post.
        fragment.adapter.removeDownloadingItem(item) {}
        Timber.i("DownloadError: $error")
        val platform = getPostPlatformName(post.platform)
        // For OTHER posts the logged url is the first media URL; for every other platform it is
        // the post's postUrl.
        val bundle = bundleOf(
            "url" to if (post.platform == SocialPlatforms.OTHER) post.mediaUrls.first() else post.postUrl,
            "pageUrl" to item.pageUrl,
            "Platform" to platform,
            "error" to error
        )
        AnalyticsProvider.logEvent("ErrorDownload", bundle)
        if (fragment.isUxCamEnabled) {
            UXCam.logEvent(
                "ErrorDownload", hashMapOf(
                    "url" to post.postUrl,
                    "pageUrl" to item.pageUrl,
                    "Platform" to platform,
                    "error" to error
                )
            )
        }
        fragment.downloadListener?.onDownloadFailed()
    }

    override fun onDownloadPaused() {
        // An isDownloading value of 0 means paused and 1 means active.
        item.isDownloading = 0
        fragment.adapter.updateItemUI(item)
    }

    override fun onPostDownloaded(downloadedPost: Post) {
        // OTHER posts log ItemDownloaded with the item's mimeType, and every other platform logs
        // PostDownloaded with a derived post type.
        if (post.platform == SocialPlatforms.OTHER) {
            val bundle = bundleOf(
                "url" to post.mediaUrls.first(),
                "pageUrl" to item.pageUrl,
                "mimeType" to item.mimeType
            )
            AnalyticsProvider.logEvent("ItemDownloaded", bundle)
            if (fragment.isUxCamEnabled) {
                UXCam.logEvent(
                    "ItemDownloaded", hashMapOf(
                        "url" to post.postUrl,
                        "pageUrl" to item.pageUrl,
                        "mimeType" to item.mimeType
                    )
                )
            }
        } else {
            val platform = getPostPlatformName(post.platform)
            // More than one media item marks a carousel; otherwise the type is the MIME prefix,
            // e.g. total 1 with mimeType video/mp4 gives video.
            val type = if (item.total > 1) {
                "carousel"
            } else {
                item.mimeType.split("/")[0]
            }
            val bundle = bundleOf(
                "url" to post.postUrl,
                "postType" to type,
                "Platform" to platform
            )
            AnalyticsProvider.logEvent("PostDownloaded", bundle)
            if (fragment.isUxCamEnabled) {
                UXCam.logEvent(
                    "PostDownloaded", hashMapOf(
                        "url" to post.postUrl,
                        "postType" to type,
                        "Platform" to platform
                    )
                )
            }
        }
        // The post is inserted only from the block handed to removeDownloadingItem, and an OTHER
        // post first takes fileName as its userName.
        fragment.adapter.removeDownloadingItem(item) {
            fragment.viewModel.apply {
                if (post.platform == SocialPlatforms.OTHER) {
                    post.userName = fileName
                }
                insertPost(post)
            }
        }
        // The host gets downloadedPost from the callback, not the post this listener holds.
        fragment.downloadListener?.onPostDownloaded(downloadedPost)
    }

    override fun onProgress(progress: Progress) {
        // Sizes are tracked in KB
        item.downloadedSize = (progress.currentBytes / 1024).toInt()
        item.totalSize = (progress.totalBytes / 1024).toInt()
        fragment.adapter.updateItemUI(item)
    }

    override fun onStartedOrResumed(downloaded: Int) {
        // Marks the row active and stores the downloader's downloaded count before redrawing.
        item.isDownloading = 1
        item.downloaded = downloaded
        fragment.adapter.updateItemUI(item)
    }

    override fun onReceivedDownloadID(id: Int) {
        // The id is only recorded; unlike the other callbacks this one asks the adapter for no
        // redraw.
        item.downloadId = id
    }

}
