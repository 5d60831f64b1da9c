/*
 * Base for parcelable story items that supply a URL and timestamp. An item counts as video when
 * its URL contains ".mp4" anywhere.
 */
package `in`.bribelix.storyview.model

import android.os.Parcelable

import androidx.annotation.Keep

@Keep
abstract class StoryBinder : Parcelable {
    abstract fun provideStoryUrl(): String
    abstract fun provideStoryTimestamp(): Long

    fun isVideo(): Boolean {
        return provideStoryUrl().contains(".mp4")
    }
}
