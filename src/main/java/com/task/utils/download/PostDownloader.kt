/*
 * Downloads a post's media links one at a time, starting each next request from the previous
 * request's completion callback. start copies the links into a work queue and clears the collected
 * paths. Each finished file leaves the head of the queue and has its path recorded. When the queue
 * empties, the paths are appended to post.localPaths and the post is reported. An error retries
 * the current head link, with one retry count shared by the whole instance.
 */
package com.task.utils.download

import com.calvetec.roomdb.downloads.model.Post
import com.calvetec.roomdb.downloads.model.SocialPlatforms
import com.downloader.OnDownloadListener
import com.downloader.request.DownloadRequestBuilder
import timber.log.Timber

class PostDownloader(
    val post: Post,
    val listener: PostDownloadListener,
    private val downloadPath: String,
    private val fileName: String
) {

    /**
     * Neither start nor a success resets this, so at most three retries happen per instance.
     */
    private var noOfRetries = 0
    private var localMediaPath = ArrayList<String>()
    private var postMediaLinks = ArrayList<String>()

    fun start() {
        postMediaLinks.clear()
        // A copy is used, so removing finished links keeps post.mediaUrls whole for the totals in
        // the logs.
        postMediaLinks.addAll(post.mediaUrls)
        localMediaPath.clear()
        downloadPostMedia()
    }

    private fun downloadPostMedia() {
        if (postMediaLinks.isEmpty()) {
            listener.onDownloadFailed("No media links: $post")
            return
        }
        try {
            var fileName = fileName
            // Only the OTHER platform keeps the given name; others get a millisecond timestamp
            // plus .mp4 when the link contains ".mp4", otherwise .jpg, so a clip link at time 42
            // is saved as "42.mp4".
            if (post.platform != SocialPlatforms.OTHER) {
                fileName =
                    if (postMediaLinks[0].contains(".mp4")) System.currentTimeMillis()
                        .toString() + ".mp4" else System.currentTimeMillis()
                        .toString() + ".jpg"
            }
            val downloadRequest = DownloadRequestBuilder(postMediaLinks[0], downloadPath, fileName).build()
            downloadRequest.setOnProgressListener { progress -> listener.onProgress(progress) }
            downloadRequest.setOnStartOrResumeListener {
                // The number counts finished files plus one: with two files done, this reports 3.
                val mediaNumber = localMediaPath.size + 1
                val totalMedia = post.mediaUrls.size
                Timber.d("Download of $mediaNumber/$totalMedia media started")
                Timber.d("CurrentMedia: ${postMediaLinks[0]}")
                listener.onStartedOrResumed(mediaNumber)
            }
            downloadRequest.setOnPauseListener {
                listener.onDownloadPaused()
            }
            // Captured so the completion callback records the name chosen for this request.
            val toFileName = fileName
            val downloadId = downloadRequest.start(object : OnDownloadListener {
                override fun onDownloadComplete() {
                    // Dropping the head lets the next recursive call fetch the following link.
                    postMediaLinks.removeAt(0)
                    if (post.platform == SocialPlatforms.OTHER) {
                        // Paths keep the links' order. Platform 0
                        // stores the full path; other platforms store the name only.
                        localMediaPath.add("$downloadPath/$toFileName")
                    } else {
                        localMediaPath.add(toFileName)
                    }
                    listener.onMediaFileDownloaded(toFileName)
                    if (postMediaLinks.isEmpty()) {
                        // The paths are appended to whatever post.localPaths already holds.
                        post.localPaths.addAll(localMediaPath)
                        Timber.d("Download completed for Post having ${post.mediaUrls.size} media: ${post.postUrl}")
                        listener.onPostDownloaded(post)
                    } else {
                        downloadPostMedia()
                    }
                }

                override fun onError(error: com.downloader.Error?) {
                    val errorMsg = if (error != null) {
                        when {
                            error.isConnectionError -> {
                                "isConnectionError: true, Exception: ${error.connectionException.message}"
                            }
                            error.isServerError -> {
                                "isServerError: true, serverErrorMessage: ${error.serverErrorMessage}"
                            }
                            else -> {
                                "Unknown Error(Exception: ${error.connectionException.message})"
                            }
                        }
                    } else {
                        "Unknown Error"
                    }
                    // A retry starts a fresh request for the same head link, and other platforms
                    // get a new timestamp name.
                    if (noOfRetries < 3) {
                        noOfRetries++
                        downloadPostMedia()
                    } else {
                        listener.onDownloadFailed(errorMsg)
                    }
                }
            })
            listener.onReceivedDownloadID(downloadId)
        } catch (e: Exception) {
            Timber.e("Download failed for Post having ${post.mediaUrls.size} media: ${post.postUrl}")
            // An exception while building or starting the request skips the retry count.
            listener.onDownloadFailed(e.message.toString())
        }
    }
}
