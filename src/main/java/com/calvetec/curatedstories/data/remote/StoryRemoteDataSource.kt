package com.calvetec.curatedstories.data.remote

import com.calvetec.curatedstories.data.remote.services.ApiService
import com.calvetec.curatedstories.model.CategoriesResponse
import com.calvetec.curatedstories.model.CuratedStoriesResponse
import com.calvetec.curatedstories.utils.CuratedStoriesUtil
import com.calvetec.curatedstories.utils.safeApiCall
import retrofit2.Retrofit

class StoryRemoteDataSource(
    private val retrofit: Retrofit,
) {
    /**
     * Fetches the categories from network by making an API request
     * @return <Resource<CategoriesResponse>>
     */
    suspend fun fetchCategories(): Resource<CategoriesResponse> {
        // A service proxy is built on every call, not kept on the instance.
        val service = retrofit.create(ApiService::class.java)
        return safeApiCall {
            // The token is fetched per request, not cached, so each call sends whatever value is
            // current then.
            val jwtToken = CuratedStoriesUtil.getJwtToken()
            service.getCategories(jwtToken)
        }
    }

    /**
     * Fetches the curated stories for given category list from network by making an API request
     * @param categories : category list for the story
     * @return <Resource<CuratedStoriesResponse>>
     */
    suspend fun fetchCuratedStories(
        categories: List<String>
    ): Resource<CuratedStoriesResponse> {
        val service = retrofit.create(ApiService::class.java)
        // The category list goes to the service unchanged; an empty list sends no category field.
        return safeApiCall {
            val jwtToken = CuratedStoriesUtil.getJwtToken()
            service.getCuratedStories(
                jwtToken,
                categories
            )
        }
    }
}
