/*
 * Serves curated stories and categories as cold flows that show the local DAO cache first and can
 * then refresh it from the remote source. Each flow emits the cached snapshot, which is null when
 * the DAO returns null. A refreshing flow then emits Loading, followed by either the remote
 * Failure or a re-read of the cache after handleResponse has stored users, categories and stories.
 * flowOn moves all DAO and network work in the flows to Dispatchers.IO.
 */
package com.calvetec.curatedstories.data.repository

import com.calvetec.curatedstories.data.local.CategoriesDao
import com.calvetec.curatedstories.data.local.StoriesDao
import com.calvetec.curatedstories.data.local.UserStoriesDao
import com.calvetec.curatedstories.data.local.UsersDao
import com.calvetec.curatedstories.data.remote.Resource
import com.calvetec.curatedstories.data.remote.StoryRemoteDataSource
import com.calvetec.curatedstories.model.Category
import com.calvetec.curatedstories.model.CuratedStoriesResponse
import com.calvetec.curatedstories.model.CuratedUser
import com.calvetec.curatedstories.model.Story
import com.calvetec.curatedstories.model.UsersWithStories
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class StoryRepository(
    private val storyRemoteDataSource: StoryRemoteDataSource,
    private val usersDao: UsersDao,
    private val storiesDao: StoriesDao,
    private val userStoriesDao: UserStoriesDao,
    private val categoriesDao: CategoriesDao
) {

    /**
     * Emits exactly one value, the cached users with their stories wrapped in Success, or null
     * when the DAO returns null, and never calls the remote source.
     */
    fun fetchAllStories() = flow {
        val cachedValue: Resource<List<UsersWithStories>>? =
            userStoriesDao.getAllUsersWithStories()?.let { Resource.Success(it) }
        emit(cachedValue)
    }.flowOn(Dispatchers.IO)

    /**
     * Always emits cache, then Loading, then the remote outcome; a Success whose result is null
     * still emits Success of an empty list and writes nothing.
     */
    suspend fun fetchCategories() = flow {
        val cachedValue: Resource<List<Category>>? =
            userStoriesDao.getCategories()?.let { Resource.Success(it) }
        emit(cachedValue)
        emit(Resource.Loading)
        val response = storyRemoteDataSource.fetchCategories()
        // A failed remote call is emitted after Loading, so collectors can hide the spinner.
        if (response is Resource.Failure) {
            emit(response)
        } else if (response is Resource.Success) {
            val categories: ArrayList<Category> = arrayListOf()
            val categoryResult = response.value.result
            if (categoryResult != null) {
                categories.addAll(categoryResult.categoryList.map { Category(name = it) })
                categoriesDao.insertAll(categories)
            }
            emit(Resource.Success(categories))
        }
    }.flowOn(Dispatchers.IO)

    fun fetchCuratedStories(categories: List<String>, isFromServer: Boolean) = flow {
        // Passes the current time in whole seconds, e.g. 1_700_000_000_123 ms becomes
        // 1_700_000_000, so stale rows are judged against a seconds value rather than
        // milliseconds.
        userStoriesDao.deleteStale(System.currentTimeMillis() / 1000)
        val cachedValue: Resource<List<UsersWithStories?>>? =
            userStoriesDao.getByCategories(categories)?.let { Resource.Success(it) }
        emit(cachedValue)
        // With isFromServer false the flow ends after the single cached emission.
        if (isFromServer) {
            emit(Resource.Loading)
            val response = storyRemoteDataSource.fetchCuratedStories(categories)
            // A failed remote call wrote nothing, so the failure itself follows Loading.
            if (response is Resource.Failure) {
                emit(response)
                return@flow
            }
            // The response is written first and the cache re-read, so the last emission has the
            // same shape as the first and is filtered to the requested categories.
            handleResponse(response)
            val values: Resource<List<UsersWithStories?>>? =
                userStoriesDao.getByCategories(categories)?.let { Resource.Success(it) }
            emit(values)
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Single-category counterpart with the same emission order; only the cache queries use
     * getByCategory.
     */
    fun fetchCuratedStories(category: String, isFromServer: Boolean) = flow {
        userStoriesDao.deleteStale(System.currentTimeMillis() / 1000)
        val cachedValue: Resource<List<UsersWithStories?>>? =
            userStoriesDao.getByCategory(category)?.let { Resource.Success(it) }
        emit(cachedValue)
        if (isFromServer) {
            emit(Resource.Loading)
            val response = storyRemoteDataSource.fetchCuratedStories(mutableListOf(category, category))
            if (response is Resource.Failure) {
                emit(response)
                return@flow
            }
            handleResponse(response)
            val values: Resource<List<UsersWithStories?>>? =
                userStoriesDao.getByCategory(category)?.let { Resource.Success(it) }
            emit(values)
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Ignores anything but Success, which is safe here because both callers return on Failure
     * first; users are inserted before categories and stories.
     */
    private fun handleResponse(response: Resource<CuratedStoriesResponse>) {
        if (response is Resource.Success) {
            val usersWithStories: ArrayList<UsersWithStories> = arrayListOf()
            val allStories: ArrayList<Story> = arrayListOf()
            val storiesResponse = response.value
            if (storiesResponse.result != null) {
                val curatedUsers: List<CuratedUser> = storiesResponse.result
                usersDao.insertAll(curatedUsers)
                val categoryList: ArrayList<String> = arrayListOf()
                for (curatedUser in curatedUsers) {
                    categoryList.add(curatedUser.category)
                    val stories = curatedUser.story.map {
                        // Each story is mutated in place to carry its owner's userId, which links
                        // the stored story rows to the user rows inserted above.
                        it.userId = curatedUser.userId
                        return@map it
                    }
                    allStories.addAll(stories)
                    usersWithStories.add(UsersWithStories().apply {
                        user = curatedUser
                        this.stories = allStories
                    })
                }
                // One Category per user, so two users sharing a category yield two entries with
                // the same name.
                val categories: List<Category> = categoryList.map {
                    Category(name = it)
                }
                categoriesDao.insertAll(categories)
            }
            // Runs even when result is null, in which case allStories is empty.
            storiesDao.insertAll(allStories)
        }
    }

}
