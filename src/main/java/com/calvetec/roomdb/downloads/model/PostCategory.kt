package com.calvetec.roomdb.downloads.model

import androidx.annotation.Keep

/** @PostCategory.kt
 * @Description: Categories a saved post can belong to
 */
@Keep
object PostCategory {
    /**
     * Stored in Post.postCategory, so changing a value reclassifies rows already saved.
     */
    const val OTHER = 0
    const val POST = 1
    const val STORY = 2
    const val DP = 3
    const val REEL = 4
    const val IGTV = 5
    const val HIGHLIGHT = 6
    const val MUSIC = 7
    const val CAPTION = 8
    const val CREATED = 9
}
