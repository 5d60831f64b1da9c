/*
 * Stores one story as a row of the "UserStories" table, linked to a CuratedUser through userId.
 * Updating or deleting that user's key cascades to its stories. As a StoryBinder it gives the
 * story viewer one media URL and a scaled timestamp. It is parcelled field by field in a fixed
 * order, and its equality, hash and text cover all ten properties.
 */
package com.calvetec.curatedstories.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import `in`.bribelix.storyview.model.StoryBinder

@Keep
@Entity(
    tableName = "UserStories",
    foreignKeys = [ForeignKey(
        entity = CuratedUser::class,
        parentColumns = ["userId"],
        childColumns = ["userId"],
        onUpdate = ForeignKey.CASCADE,
        onDelete = ForeignKey.CASCADE
    )],
    indices = [Index(value = ["userId"])]
)
/**
 * id is filled in by Room on insert, while storyPk is kept in the column named "pk". userId is the
 * only nullable reference and is indexed for the foreign key.
 */
data class Story(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    @ColumnInfo(name = "pk")
    val storyPk: Long = 0L,
    var userId: String?,
    val caption: String,
    val imageUrl: String,
    val videoUrl: String,
    val thumbnailUrl: String,
    val takenAt: Long = 0L,
    val expiringAt: Long = 0L,
    val watched: Boolean = false
) : StoryBinder() {

    /**
     * Reads must follow the exact order used by writeToParcel. The non-null assertions hold
     * because the four URL and caption strings are written from non-null properties, and only
     * userId can come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readLong(),
        parcel.readByte() != 0.toByte()
    )
    /**
     * A video is preferred, and an empty or whitespace-only videoUrl falls back to imageUrl.
     */
    override fun provideStoryUrl() = if (videoUrl.isNotBlank()) videoUrl else imageUrl
    /**
     * The Int 1000 times the Long takenAt gives a Long, so takenAt 1700000000 yields 1700000000000
     * without Int overflow.
     */
    override fun provideStoryTimestamp() = 1000 * takenAt

    /**
     * The order here is the contract read back by the Parcel constructor. watched goes out as byte
     * 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeLong(storyPk)
        parcel.writeString(userId)
        parcel.writeString(caption)
        parcel.writeString(imageUrl)
        parcel.writeString(videoUrl)
        parcel.writeString(thumbnailUrl)
        parcel.writeLong(takenAt)
        parcel.writeLong(expiringAt)
        parcel.writeByte(if (watched) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator through the static field named CREATOR, which this named companion
     * provides.
     */
    companion object CREATOR : Parcelable.Creator<Story> {
        override fun createFromParcel(parcel: Parcel): Story {
            return Story(parcel)
        }

        override fun newArray(size: Int): Array<Story?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Every field is compared, including the generated id, so two copies of one story with
     * different row ids are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Story) return false

        if (id != other.id) return false
        if (storyPk != other.storyPk) return false
        if (userId != other.userId) return false
        if (caption != other.caption) return false
        if (imageUrl != other.imageUrl) return false
        if (videoUrl != other.videoUrl) return false
        if (thumbnailUrl != other.thumbnailUrl) return false
        if (takenAt != other.takenAt) return false
        if (expiringAt != other.expiringAt) return false
        if (watched != other.watched) return false

        return true
    }

    /**
     * Folds the same fields as equals with the multiplier 31, so equal stories hash alike. A null
     * userId contributes 0, and watched contributes 1 or 0.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + storyPk.hashCode()
        result = 31 * result + (userId?.hashCode() ?: 0)
        result = 31 * result + caption.hashCode()
        result = 31 * result + imageUrl.hashCode()
        result = 31 * result + videoUrl.hashCode()
        result = 31 * result + thumbnailUrl.hashCode()
        result = 31 * result + takenAt.hashCode()
        result = 31 * result + expiringAt.hashCode()
        result = 31 * result + (if (watched) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "Story(id=$id, storyPk=$storyPk, userId=$userId, caption=$caption, imageUrl=$imageUrl, videoUrl=$videoUrl, thumbnailUrl=$thumbnailUrl, takenAt=$takenAt, expiringAt=$expiringAt, watched=$watched)"
    }
}
