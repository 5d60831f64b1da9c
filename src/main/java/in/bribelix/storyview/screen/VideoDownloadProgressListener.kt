/*
 * Logs how much of a video pre-cache request is written, as bytesCached times 100 over
 * requestLength.
 */
package `in`.bribelix.storyview.screen

import android.util.Log

import com.google.android.exoplayer2.upstream.cache.CacheWriter

object VideoDownloadProgressListener: CacheWriter.ProgressListener {
    override fun onProgress(requestLength: Long, bytesCached: Long, newBytesCached: Long) {
        Log.d("preLoadVideos", "downloadPercentage: ${(bytesCached * 100.0 / requestLength)}")
    }
}
