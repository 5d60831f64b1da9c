/*
 * Room entity and parcelable story-viewer binder for one curated user, unique by userId, whose
 * stories are held only in memory; the binder methods supply the profile picture as cover, the
 * story list and the full name as title.
 */
package com.calvetec.curatedstories.model

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import `in`.bribelix.storyview.model.StoryViewBinder
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
@Entity(tableName = "CuratedUsers", indices = [Index(value = ["userId"], unique = true)])
data class CuratedUser(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val userId: String,
    val username: String,
    val fullName: String,
    val profilePicUrl: String,
    val category: String,
    @Ignore
    var story: ArrayList<Story>,
) : StoryViewBinder<Story>() {
    /**
     * Room can build rows through this constructor, which skips the ignored story field and starts
     * each user with an empty story list.
     */
    constructor(
        id: Int = 0,
        userId: String,
        username: String,
        fullName: String,
        profilePicUrl: String,
        category: String
    ) : this(id, userId, username, fullName, profilePicUrl, category, ArrayList<Story>())

    override fun provideCover(): String {
        return profilePicUrl
    }

    /**
     * Returns the same list object this user holds, so changes made through it show here.
     */
    override fun provideStories(): ArrayList<Story> {
        return story
    }

    override fun provideTitle(): String {
        return fullName
    }

    override fun toString(): String {
        return "CuratedUser($fullName has ${story.size} stories)"
    }
}
