/*
 * Exposes categories and stories to the UI as LiveData fed by repository flows collected in
 * viewModelScope. Categories are collected from creation, while callers trigger story fetches that
 * share one stories stream. Each story fetch takes a request number so only the newest fetch
 * reaches the UI.
 */
package com.calvetec.curatedstories.ui.categories

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvetec.curatedstories.data.remote.Resource
import com.calvetec.curatedstories.data.repository.StoryRepository
import com.calvetec.curatedstories.model.Category
import com.calvetec.curatedstories.model.UsersWithStories
import kotlinx.coroutines.launch

class CategorisedStoriesViewModel(private val storyRepository: StoryRepository) : ViewModel() {

    private val _categoriesList = MutableLiveData<Resource<List<Category>>>()
    val categoriesList = _categoriesList

    /**
     * All three story fetches write here. Each call starts a new collector without cancelling
     * earlier ones (a server fetch still stores what it gets), but only the latest call's values
     * are shown.
     */
    private val _storiesList = MutableLiveData<Resource<List<UsersWithStories?>>>()
    val storiesList = _storiesList
    /**
     * Each story fetch increments this and keeps its own copy; an emission is stored only while
     * the two still match, so after calls 1 then 2, call 1's values are dropped.
     */
    private var latestStoriesRequest = 0

    init {
        viewModelScope.launch {
            // Every emitted Resource is stored in turn, so observers see each successive state.
            storyRepository.fetchCategories().collect {
                _categoriesList.value = it
            }
        }
    }

    fun fetchAllStories() {
        val request = ++latestStoriesRequest
        viewModelScope.launch {
            storyRepository.fetchAllStories().collect {
                if (request == latestStoriesRequest) _storiesList.value = it
            }
        }
    }

    fun fetchStories(categories: List<String>, isFromServer: Boolean) {
        val request = ++latestStoriesRequest
        viewModelScope.launch {
            storyRepository.fetchCuratedStories(categories, isFromServer).collect {
                if (request == latestStoriesRequest) _storiesList.value = it
            }
        }
    }

    /**
     * This single-category overload tags its request the same way as the list overload.
     */
    fun fetchStories(category: String, isFromServer: Boolean) {
        val request = ++latestStoriesRequest
        viewModelScope.launch {
            storyRepository.fetchCuratedStories(category, isFromServer).collect {
                if (request == latestStoriesRequest) _storiesList.value = it
            }
        }
    }

}
