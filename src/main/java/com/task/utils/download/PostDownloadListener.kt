package com.task.utils.download

import com.calvetec.roomdb.downloads.model.Post
import com.downloader.Progress

/**
 * Receives download events. The open callbacks do nothing by default, so implementers override only
 * what they need.
 */
interface PostDownloadListener {

    fun onMediaFileDownloaded(localPath: String) {
    }

    fun onReceivedDownloadID(downloadId: Int) {
    }

    fun onDownloadPaused() {
    }

    /**
     * mediaNumber is the 1-based number of the media item being downloaded.
     */
    fun onStartedOrResumed(mediaNumber: Int)

    fun onProgress(progress: Progress)

    fun onDownloadFailed(error: String)

    fun onPostDownloaded(post: Post)
}
