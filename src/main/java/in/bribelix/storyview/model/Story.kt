/*
 * A single story item holding an id, a media URL and a timestamp. The URL and timestamp are
 * exposed through the StoryBinder accessors, and all three fields are written to and read from a
 * Parcel in a fixed order.
 */
package `in`.bribelix.storyview.model

import android.os.Parcel
import android.os.Parcelable

data class Story(
    private val id: Long,
    private val url: String,
    private val storyDate: Long
) : StoryBinder() {
    override fun provideStoryUrl(): String {
        return url
    }

    override fun provideStoryTimestamp(): Long {
        return storyDate
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(url)
        out.writeLong(storyDate)
    }

    companion object CREATOR : Parcelable.Creator<Story> {
        /**
         * Reads back id, url and storyDate in the order writeToParcel wrote them, so changing one
         * side alone corrupts the fields.
         */
        override fun createFromParcel(`in`: Parcel): Story {
            return Story(
                id = `in`.readLong(),
                url = `in`.readString()!!,
                storyDate = `in`.readLong()
            )
        }

        override fun newArray(size: Int): Array<Story?> {
            return arrayOfNulls(size)
        }
    }
}
