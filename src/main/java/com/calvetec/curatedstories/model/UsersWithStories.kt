/*
 * Holds the result of a Room relation query: an embedded CuratedUser and every Story whose userId
 * matches. It serves the story viewer as that user's group, giving the stories, the user's full
 * name as title and the profile picture as cover. It is parcelled as the user followed by the
 * typed story list.
 */
package com.calvetec.curatedstories.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.room.Embedded
import androidx.room.Relation
import `in`.bribelix.storyview.model.StoryViewBinder

@Keep
class UsersWithStories() : StoryViewBinder<Story>() {
    @Embedded
    var user: CuratedUser? = null
    @Relation(parentColumn = "userId", entityColumn = "userId")
    var stories: List<Story>? = null

    /**
     * Copies into a fresh ArrayList, so a null stories field yields an empty list.
     */
    override fun provideStories(): ArrayList<Story> {
        val list = ArrayList<Story>()
        stories?.let { list.addAll(it) }
        return list
    }

    /**
     * Throws if user is null, so it must only be called on a loaded result.
     */
    override fun provideTitle() = user!!.fullName

    override fun provideCover() = user!!.profilePicUrl

    override fun toString(): String {
        return "UsersWithStories($user =====> ${stories?.size})"
    }

    /**
     * Reads the user and then the stories, which matches the order in writeToParcel.
     */
    constructor(parcel: Parcel) : this() {
        user = parcel.readParcelable(CuratedUser::class.java.classLoader)
        stories = parcel.createTypedArrayList(Story.CREATOR)
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(user, flags)
        parcel.writeTypedList(stories)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UsersWithStories> {
        override fun createFromParcel(parcel: Parcel): UsersWithStories {
            return UsersWithStories(parcel)
        }

        override fun newArray(size: Int): Array<UsersWithStories?> {
            return arrayOfNulls(size)
        }
    }

}
