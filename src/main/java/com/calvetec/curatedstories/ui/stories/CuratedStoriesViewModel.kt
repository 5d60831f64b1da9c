/*
 * Holds a story repository and a private LiveData for a Resource-wrapped list of users with their
 * stories, with the same shape as the celebs screen's ViewModel.
 */
package com.calvetec.curatedstories.ui.stories

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.calvetec.curatedstories.data.remote.Resource
import com.calvetec.curatedstories.data.repository.StoryRepository
import com.calvetec.curatedstories.model.UsersWithStories

class CuratedStoriesViewModel (
    private val storyRepository: StoryRepository
) : ViewModel() {

    private val _storiesList = MutableLiveData<Resource<List<UsersWithStories>>>()

}
