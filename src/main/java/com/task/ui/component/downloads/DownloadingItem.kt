package com.task.ui.component.downloads

/**
 * A running download's row in the saved list. id orders the rows (DownloadsAdapter looks them up
 * by it); the vars are the state DownloadingItemListener updates as the download goes on.
 */
class DownloadingItem(
    val id: Long,
    var title: String,
    val mimeType: String,
    val pageUrl: String,
    val thumbnail: String = "",
    val total: Int = 1,
    val width: Int = 1920
) {
    /** 1 while the download runs, 0 while it is paused. */
    var isDownloading: Int = 1

    /** The 1-based number of the media item being downloaded, out of total. */
    var downloaded: Int = 0

    /** Sizes of the current media item, in KB. */
    var downloadedSize: Int = 0
    var totalSize: Int = 0

    var downloadId: Int = 0
}
