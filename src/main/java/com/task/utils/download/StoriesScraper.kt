/*
 * Fetches one user's stories with the saved cookies and reports the outcome through
 * StoriesScrapingListener. start() reads the userId from userObj and calls getUserStories on the
 * API-host client. On success it turns the typed response back into JSON through Gson so that each
 * item can be read by key. onScrapingCompleted receives {user, stories}, where stories is an array
 * of {id, thumbnail, url}; a parse error or a DataError goes to onScrapingFailed instead.
 */
package com.task.utils.download

import com.google.gson.Gson
import com.task.data.Resource
import com.task.data.local.SharedPrefs
import com.task.data.remote.service.InstaApiService
import com.task.model.UserStoriesResponse
import com.task.utils.StoriesScrapingListener
import com.task.utils.getMediaUrlBasedOnMediaType
import com.task.utils.safeApiCall
import org.json.JSONArray
import org.json.JSONObject

class StoriesScraper(
    val userObj: JSONObject,
    private val listener: StoriesScrapingListener
) {

    suspend fun start() {
        val cookies: String? = SharedPrefs.getInstagramCookies()
        // userId must be a numeric string, since it is read with getString and parsed with toLong
        // inside the request lambda.
        val apiResponse = safeApiCall {
            RetrofitRequestHelper().getIClient().create(InstaApiService::class.java)
                .getUserStories(
                    cookies,
                    userObj.getString("userId").toLong()
                )
        }

        when (apiResponse) {
            is Resource.Success -> {
                val response = apiResponse.data
                val userWithStoriesObj = JSONObject().apply {
                    put("user", userObj)
                }
                val jsonArray = JSONArray()
                // Any failure in this block, such as a failed cast, a missing image_versions2 key
                // or an empty candidates array (index -1), is reported as "No stories found".
                try {
                    response as UserStoriesResponse
                    // Each item becomes {id, thumbnail, url}: its story id (the part of the item id
                    // before '_'), its last image candidate and the media to download.
                    val items = JSONArray(Gson().toJson(response.items))
                    for (i in 0 until items.length()) {
                        val item = items.getJSONObject(i)
                        val thumbnails = item.getJSONObject("image_versions2").getJSONArray("candidates")
                        jsonArray.put(JSONObject().apply {
                            put("id", item.getString("id").substringBefore("_"))
                            put("thumbnail", thumbnails.getJSONObject(thumbnails.length() - 1).getString("url"))
                            put("url", getMediaUrlBasedOnMediaType(item))
                        })
                    }
                    userWithStoriesObj.put("stories", jsonArray)
                    listener.onScrapingCompleted(userWithStoriesObj)
                } catch (e: Exception) {
                    listener.onScrapingFailed("No stories found")
                    e.printStackTrace()
                }
            }
            is Resource.DataError -> {
                // With a null throwable this passes the text "null", because toString() on a null
                // String? yields it.
                listener.onScrapingFailed(apiResponse.throwable?.message.toString())
            }
        }
    }
}
