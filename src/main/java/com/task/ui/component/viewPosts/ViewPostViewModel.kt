/*
 * Deletes a post through the repository. The call returns at once, and the delete runs in
 * viewModelScope, which is cancelled when the view model is cleared.
 */
package com.task.ui.component.viewPosts

import androidx.lifecycle.viewModelScope
import com.calvetec.roomdb.downloads.model.Post
import com.task.data.PostsRepository
import com.task.ui.base.BaseViewModel
import kotlinx.coroutines.launch

class ViewPostViewModel(
    private val postsRepository: PostsRepository
) : BaseViewModel() {

    fun deletePost(post: Post) {
        viewModelScope.launch {
            postsRepository.deletePost(post)
        }
    }

}
