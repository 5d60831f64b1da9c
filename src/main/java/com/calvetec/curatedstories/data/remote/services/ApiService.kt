/*
 * Declares Retrofit endpoints for story categories and curated stories; both suspending calls pass
 * the token as the Authorization header.
 */
package com.calvetec.curatedstories.data.remote.services

import androidx.annotation.Keep
import com.calvetec.curatedstories.model.CategoriesResponse
import com.calvetec.curatedstories.model.CuratedStoriesResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

@Keep
interface ApiService {
    @GET("/story/category/list")
    suspend fun getCategories(
        @Header("Authorization") jwtToken: String,
    ): CategoriesResponse

    /**
     * Each category in the list is sent as a repeated form field named category.
     */
    @FormUrlEncoded
    @POST("/story")
    suspend fun getCuratedStories(
        @Header("Authorization") jwtToken: String,
        @Field("category") categories: List<String>,
    ): CuratedStoriesResponse
}
