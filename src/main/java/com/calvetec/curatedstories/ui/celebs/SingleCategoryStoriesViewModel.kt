/*
 * A ViewModel that keeps a story repository and a private LiveData slot for a list of users paired
 * with their stories, wrapped in Resource.
 */
package com.calvetec.curatedstories.ui.celebs

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.calvetec.curatedstories.data.remote.Resource
import com.calvetec.curatedstories.data.repository.StoryRepository
import com.calvetec.curatedstories.model.UsersWithStories

class SingleCategoryStoriesViewModel (
    private val storyRepository: StoryRepository
) : ViewModel() {

    private val _storiesList = MutableLiveData<Resource<List<UsersWithStories>>>()

}
