/*
 * A user with a title, a cover URL and a list of Story items. It is parcelled as two strings, a
 * count, then each story inline, and createFromParcel reads the same sequence back.
 */
package `in`.bribelix.storyview.model

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class StoryUser(
    private val username: String,
    private val profilePicUrl: String,
    private val stories: ArrayList<Story>
) : StoryViewBinder<Story>() {
    override fun provideTitle(): String {
        return username
    }

    override fun provideCover(): String {
        return profilePicUrl
    }

    override fun provideStories(): ArrayList<Story> {
        return stories
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(username)
        out.writeString(profilePicUrl)
        // The count tells the reader how many stories follow, since the inline stories carry no
        // delimiter.
        out.writeInt(stories.size)
        // Each story is written in Story's own field layout, not as a nested Parcelable, so the
        // reader must rebuild it with Story.CREATOR directly.
        stories.forEach { story -> story.writeToParcel(out, flags) }
    }

    companion object CREATOR : Parcelable.Creator<StoryUser> {
        override fun createFromParcel(`in`: Parcel): StoryUser {
            val username: String = `in`.readString()!!
            val profilePicUrl: String = `in`.readString()!!
            val storySize: Int = `in`.readInt()
            // Capacity is preset to the count. A count of 3 reads three consecutive id, url and
            // date groups.
            val stories = ArrayList<Story>(storySize)
            for (i in 0 until storySize) {
                val story: Story = Story.CREATOR.createFromParcel(`in`)
                stories.add(story)
            }
            return StoryUser(
                username,
                profilePicUrl,
                stories
            )
        }

        override fun newArray(size: Int): Array<StoryUser?> {
            return arrayOfNulls(size)
        }
    }
}
