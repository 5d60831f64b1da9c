/*
 * Declares Retrofit endpoints that read media, user profiles, stories and highlight items from the
 * i.instagram.com private API. The caller passes the Cookie value on every call, and each method's
 * static header set is sent along with it. The two media methods attach an app id and a desktop
 * browser User-Agent. The user, story and highlight methods send a mobile app User-Agent instead.
 */
package com.task.data.remote.service

import com.google.gson.JsonObject
import com.task.model.HighlightItemsResponse
import com.task.model.MediaInfoResponse
import com.task.model.UserInfoResponse
import com.task.model.UserStoriesResponse
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

interface InstaApiService {
    /**
     * The path starts with "/", so Retrofit resolves it against the host root and drops any path
     * in the base URL.
     */
    @GET("/api/v1/media/{mediaId}/info/")
    @Headers(
        "Content-Type:application/json;charset=utf-8",
        "host:i.instagram.com",
        "Accept:*/*",
        "Connection:keep-alive",
        "X-IG-Capabilities:3wo=",
        "Accept-Language:en-US;q=1",
        "User-Agent:Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.5005.63 Safari/537.36 Edg/102.0.1245.30",
        "x-ig-app-id:YOUR_APP_ID"
    )
    /**
     * Builds the same request as getMediaInfoJson except for Accept, but the response is converted
     * into the typed MediaInfoResponse.
     */
    fun getMediaInfo(
        @Header("Cookie") cookies: String,
        @Path("mediaId") mediaId: Long
    ): MediaInfoResponse

    @GET("/api/v1/media/{mediaId}/info/")
    @Headers(
        "Content-Type:application/json;charset=utf-8",
        "host:i.instagram.com",
        "Accept:application/json",
        "Connection:keep-alive",
        "X-IG-Capabilities:3wo=",
        "Accept-Language:en-US;q=1",
        "User-Agent:Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.5005.63 Safari/537.36 Edg/102.0.1245.30",
        "x-ig-app-id:YOUR_APP_ID"
    )
    /**
     * Returns the raw Gson tree, so callers can read fields that MediaInfoResponse does not map.
     */
    fun getMediaInfoJson(
        @Header("Cookie") cookies: String,
        @Path("mediaId") mediaId: Long
    ): JsonObject

    @GET("/api/v1/users/{id}/info/")
    @Headers(
        "Content-Type:application/json;charset=utf-8",
        "host:i.instagram.com",
        "Accept:*/*",
        "Connection:keep-alive",
        "X-IG-Capabilities:3wo=",
        "Accept-Language:en-US;q=1",
        "User-Agent:Instagram 9.5.1 (iPhone9,2; iOS 10_0_2; en_US; en-US; scale=2.61; 1080x1920)"
    )
    /**
     * Unlike the media calls, this sends no x-ig-app-id header.
     */
    fun getUserInfo(
        @Header("Cookie") cookies: String,
        @Path("id") userId: Long
    ): UserInfoResponse

    @GET("/api/v1/feed/user/{id}/reel_media")
    @Headers(
        "host:i.instagram.com",
        "Content-Type:application/json;charset=utf-8",
        "Connection:keep-alive",
        "Accept:*/*",
        "X-IG-Capabilities:3wo=",
        "Accept-Language:en-US;q=1",
        "User-Agent:Instagram 9.5.1 (iPhone9,2; iOS 10_0_2; en_US; en-US; scale=2.61; 1080x1920) AppleWebKit/420+",
        "X-IG-Connection-Type: WiFi"
    )
    /**
     * The cookie may be null, and Retrofit then omits the Cookie header entirely, so the request
     * goes out without a session.
     */
    fun getUserStories(
        @Header("Cookie") cookies: String?,
        @Path("id") userId: Long
    ): UserStoriesResponse

    @GET("/api/v1/feed/reels_media/")
    @Headers(
        "host:i.instagram.com",
        "Content-Type:application/json;charset=utf-8",
        "Connection:keep-alive",
        "Accept:*/*",
        "X-IG-Capabilities:3wo=",
        "Accept-Language:en-US;q=1",
        "User-Agent:Instagram 9.5.1 (iPhone9,2; iOS 10_0_2; en_US; en-US; scale=2.61; 1080x1920) AppleWebKit/420+",
        "X-IG-Connection-Type: WiFi"
    )
    /**
     * The highlight id is sent as the reel_ids query value and is URL-encoded by Retrofit, so
     * callers pass it unencoded.
     */
    fun getHighlightMedia(
        @Header("Cookie") cookies: String,
        @Query("reel_ids") highlightId: String
    ): HighlightItemsResponse
}
