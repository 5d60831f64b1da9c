/*
 * Describes one saved download as a row of the DownloadedPosts table that can also be passed
 * between Android components as a Parcelable. A postId of 0 lets Room assign the key on insert,
 * and dateSaved defaults to the creation time, which the DAO queries sort newest first.
 */
package com.calvetec.roomdb.downloads.model

import android.os.Parcelable
import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

/** @Post.kt
 * @Description: Entity stored in the DownloadedPosts table
 */
@Keep
@Parcelize
@Entity(tableName = "DownloadedPosts")
data class Post(
    @field:PrimaryKey(autoGenerate = true)
    var postId : Int = 0,

    var postUrl : String = "",

    var userName : String = "",

    var postThumb : String  = "",

    var desc : String = "",

    var mediaUrls : ArrayList<String> = arrayListOf(),

    var localPaths : ArrayList<String> = arrayListOf(),

    var hashTags : ArrayList<String> = arrayListOf(),

    var postCategory : Int = 0,

    var platform: Int = 0,

    var postType: String = "FILE",

    var mimeType: String = "",

    var dateSaved: Long = System.currentTimeMillis()
) : Parcelable {

    /**
     * Replaces the data class's generated string form, leaving out desc, postType, mimeType and
     * dateSaved.
     */
    override fun toString(): String {
        return "Post(postId=$postId, postUrl='$postUrl', userName='$userName', postThumb='$postThumb', " +
                "mediaUrls=$mediaUrls, localPaths=$localPaths, hashTags=$hashTags, platform=$platform), " +
                "postCategory=$postCategory"
    }
}
