/*
 * Base for parcelable story parents that supply a title, a cover URL and their own list of
 * stories.
 */
package `in`.bribelix.storyview.model

import android.os.Parcelable

import androidx.annotation.Keep

import java.util.ArrayList

@Keep
abstract class StoryViewBinder<StoryType : StoryBinder> : Parcelable {
    abstract fun provideTitle(): String
    abstract fun provideCover(): String
    abstract fun provideStories(): ArrayList<StoryType>
}
