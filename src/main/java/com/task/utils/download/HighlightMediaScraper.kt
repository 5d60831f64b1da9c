/*
 * Requests a highlight's items with the stored cookies and copies the first item that has an image
 * or video link onto the post. The call goes through safeApiCall, so a failed request arrives as a
 * Resource.DataError and is handed to the listener unchanged. A success is parsed, and any
 * exception while parsing is wrapped in a DataError with code -1. Nothing is reported when no
 * cookies are stored.
 */
package com.task.utils.download

import android.util.Log
import com.calvetec.roomdb.downloads.model.Post
import com.task.data.Resource
import com.task.data.local.SharedPrefs
import com.task.data.remote.service.InstaApiService
import com.task.model.HighlightItemsResponse
import com.task.utils.safeApiCall

/**
 * Fetches a highlight's media and fills the Post from its first usable item. The post and any
 * failure are reported through the listener.
 */
class HighlightMediaScraper(
    private var post: Post,
    val highlightId: String,
    private val listener: Listener
) {

    private val TAG = "HighlightMediaScraper"

    interface Listener {
        fun onMediaLinksError(resource: Resource.DataError<*>)

        fun onMediaLinksFound(post: Post)
    }

    suspend fun start() {
        val currentUserCookieString = SharedPrefs.getInstagramCookies()
        Log.i(TAG, "Highlight Enqueued: ${post.postUrl}")
        // Without cookies the method returns silently and the listener hears nothing.
        if (currentUserCookieString == null) return

        val source = safeApiCall {
            RetrofitRequestHelper().getIClient().create(InstaApiService::class.java)
                .getHighlightMedia(currentUserCookieString, "highlight:$highlightId")
        }

        if(source is Resource.Success) {
            try {
                val result = source.data as HighlightItemsResponse
                // Reels are keyed by the same prefixed id sent in the request, so id 123 is looked
                // up as "highlight:123".
                val socialCamHighlightId = "highlight:${highlightId}"
                if (result.reels != null && result.reels!!.containsKey(socialCamHighlightId) && result.reels!![socialCamHighlightId] != null) {
                    val highlightMedias = result.reels!![socialCamHighlightId]
                        ?: ArrayList<HighlightItemsResponse.Item>()
                    var newPost: Post? = null
                    if (highlightMedias != null) {
                        for (mediaItem in highlightMedias) {
                            val mediaLinks = ArrayList<String>()
                            // Items with image candidates win: the first candidate becomes the
                            // thumbnail, and the first video link, if present, is added after the
                            // image link.
                            if (mediaItem.imageVersions2 != null && mediaItem.imageVersions2?.candidates != null) {
                                mediaLinks.add(mediaItem.imageVersions2!!.candidates!![0].url)
                                if (mediaItem.videoVersions != null) mediaLinks.add(mediaItem.videoVersions!![0].url)
                                // newPost is the constructor's post itself, so these fields are
                                // set on that object, and it is what the listener receives.
                                newPost = post
                                newPost.postThumb = mediaItem.imageVersions2!!.candidates!![0].url
                                newPost.mediaUrls = mediaLinks
                                newPost.dateSaved = System.currentTimeMillis()
                                break
                            } else if (mediaItem.videoVersions != null) {
                                mediaLinks.add(mediaItem.videoVersions!![0].url)
                                newPost = post
                                newPost.postThumb = mediaItem.videoVersions!![0].url
                                newPost.dateSaved = System.currentTimeMillis()
                                newPost.mediaUrls = mediaLinks
                                newPost.dateSaved = System.currentTimeMillis()
                                break
                            }
                        }
                    }
                    // A highlight with no usable item throws here and is reported like the rest.
                    listener.onMediaLinksFound(newPost!!)
                } else {
                    // A missing or null reel for this id is reported with code -1 and an Exception
                    // that carries no message.
                    listener.onMediaLinksError(Resource.DataError<Any>(-1, Exception()))
                }
            } catch (throwable: Exception) {
                // Casting errors and index errors on empty candidate or video lists also end up
                // here.
                listener.onMediaLinksError(Resource.DataError<Any>(-1, throwable))
            }
        } else if(source is Resource.DataError<*>) {
            Log.e(TAG, "Error: ${source.throwable?.message}")
            listener.onMediaLinksError(source)
        }
    }
}
