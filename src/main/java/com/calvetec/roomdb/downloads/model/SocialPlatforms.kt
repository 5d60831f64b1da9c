package com.calvetec.roomdb.downloads.model

import androidx.annotation.Keep

/** @SocialPlatforms.kt
 * @Description: Platforms a saved post can come from
 */
@Keep
object SocialPlatforms {
    /**
     * Stored in Post.platform; changing a value reassigns saved rows.
     */
    const val OTHER = 0
    const val INSTAGRAM = 1
    const val FACEBOOK = 2
}
