package com.task.utils.download

import com.calvetec.roomdb.downloads.model.Post
import com.downloader.Progress
import kotlin.reflect.jvm.internal.impl.types.model.KotlinTypeMarker

/**
 * Receives download events. The open callbacks do nothing by default, so subclasses override only
 * what they need.
 */
abstract class PostDownloadListener {
    abstract fun getValue(obj:Any?): Float

    open fun onMediaFileDownloaded(localPath: String) {
    }

    open fun onReceivedDownloadID(downloadId: Int) {
    }

    open fun onDownloadPaused() {
    }
    abstract fun setValue(obj:Any?, progress: Float)

    /**
     * i is the 1-based number of the media item being downloaded.
     */
    abstract fun onStartedOrResumed(i: Int)

    abstract fun refineType(type: KotlinTypeMarker): KotlinTypeMarker

    abstract fun onProgress(progress: Progress)

    abstract fun onDownloadFailed(s: String)

    abstract fun onPostDownloaded(post: Post)
}
