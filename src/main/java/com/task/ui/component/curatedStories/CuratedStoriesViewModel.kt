/*
 * Saves a downloaded Post through PostsRepository from a coroutine in viewModelScope, so callers
 * don't have to suspend.
 */
package com.task.ui.component.curatedStories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.calvetec.curatedstories.data.repository.StoryRepository
import com.calvetec.roomdb.downloads.model.Post
import com.task.data.PostsRepository

import kotlinx.coroutines.launch

/**
 * View model of CuratedStoriesActivity: stores the stories the user downloads in Posts.db.
 */
class CuratedStoriesViewModel(
    private val storyRepository: StoryRepository,
    private val postsRepository: PostsRepository
) : ViewModel() {

    /**
     * Returns at once. The insert runs later and is cancelled if the view model is cleared first,
     * and nothing here catches its failures.
     */
    fun insertPost(post: Post) {
        viewModelScope.launch {
            postsRepository.insertPost(post)
        }
    }
}
