package com.task.utils.download

import com.calvetec.roomdb.downloads.model.Post
import com.downloader.Progress

/**
 * Receives download events. The open callbacks do nothing by default, so implementers override only
 * what they need.
 */
interface PostDownloadListener {

    open fun onMediaFileDownloaded(localPath: String) {
    }

    open fun onReceivedDownloadID(downloadId: Int) {
    }

    open fun onDownloadPaused() {
    }

    /**
     * i is the 1-based number of the media item being downloaded.
     */
    abstract fun onStartedOrResumed(i: Int)

    abstract fun onProgress(progress: Progress)

    abstract fun onDownloadFailed(s: String)

    abstract fun onPostDownloaded(post: Post)
}
