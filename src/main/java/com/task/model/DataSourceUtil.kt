/*
 * Closes a possibly null ExoPlayer DataSource and swallows only an IOException from close, so any
 * other exception still propagates.
 */
package com.task.model

import com.google.android.exoplayer2.upstream.DataSource

import java.io.IOException

class DataSourceUtil {
    companion object {
        @JvmStatic
        fun closeQuietly(dataSource: DataSource?) {
            try {
                dataSource?.close()
            } catch (ignored: IOException) {
                // ignore
            }
        }
    }
}
