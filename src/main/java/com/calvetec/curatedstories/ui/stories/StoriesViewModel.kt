/*
 * Starts collecting the repository's stream of all stories as soon as the ViewModel is created and
 * copies each emitted Resource into a private LiveData; collection is cancelled when the ViewModel
 * is cleared.
 */
package com.calvetec.curatedstories.ui.stories

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.calvetec.curatedstories.data.remote.Resource
import com.calvetec.curatedstories.data.repository.StoryRepository
import com.calvetec.curatedstories.model.UsersWithStories

import kotlinx.coroutines.launch

class StoriesViewModel (
    private val storyRepository: StoryRepository
) : ViewModel() {

    private val _storiesList = MutableLiveData<Resource<List<UsersWithStories>>>()

    init {
        viewModelScope.launch {
            storyRepository.fetchAllStories().collect {
                // viewModelScope runs on the main dispatcher, so assigning value directly is
                // allowed here.
                _storiesList.value = it
            }
        }
    }

}
