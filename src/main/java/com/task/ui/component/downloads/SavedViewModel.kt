/*
 * Backs the saved-downloads list by streaming Posts from PostsRepository into the posts LiveData,
 * and inserts or deletes posts. getPostByCategory and getAllPosts share the postsQuery job, so
 * only the latest query keeps feeding posts. Deletion runs on the IO dispatcher and removes a
 * post's files before its database row.
 */
package com.task.ui.component.downloads

import android.content.ContentResolver

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.calvetec.roomdb.downloads.model.Post
import com.calvetec.roomdb.downloads.model.SocialPlatforms
import com.task.Constants
import com.task.data.PostsRepository
import com.task.ui.base.BaseViewModel
import com.task.utils.deleteFile

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SavedViewModel(private val postsRepository: PostsRepository) :
    BaseViewModel() {

    /**
     * Written with postValue, which delivers on the main thread, so observers may see only the
     * last of several rapid emissions.
     */
    val posts = MutableLiveData<List<Post>>()


    private var postsQuery: Job? = null

    /**
     * Each call starts another collector that posts into posts and stops the one before it.
     */
    fun getPostByCategory(category: Int) {
        postsQuery?.cancel()
        postsQuery = viewModelScope.launch {
            postsRepository.getPostByCategory(category)
                .collect {
                    posts.postValue(it)
                }
        }
    }

    fun getAllPosts() {
        postsQuery?.cancel()
        postsQuery = viewModelScope.launch {
            postsRepository.getAllPosts()
                .collect {
                    posts.postValue(it)
                }
        }
    }

    fun insertPost(post: Post) {
        viewModelScope.launch {
            postsRepository.insertPost(post)
        }
    }

    fun deletePost(resolver: ContentResolver?, post: Post) {
        viewModelScope.launch(Dispatchers.IO) {
            // OTHER posts have their first localPaths entry used as a full path. Other platforms
            // have each entry resolved as a file name under Constants.DOWNLOAD_PATH.
            if (post.platform == SocialPlatforms.OTHER) {
                var fileName = post.localPaths.first()
                deleteFile(File(fileName), resolver)
                postsRepository.deletePost(post)
            } else {
                for (fileName in post.localPaths) {
                    deleteFile(File(Constants.DOWNLOAD_PATH, fileName), resolver)
                }
                postsRepository.deletePost(post)
            }
        }

    }
}
