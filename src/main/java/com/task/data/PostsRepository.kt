/*
 * Forwards each post query, insert and delete straight to PostsDao with no caching or mapping;
 * getAllPosts exposes the DAO's Flow, and the write calls suspend.
 */
package com.task.data

import com.calvetec.roomdb.downloads.dao.PostsDao
import com.calvetec.roomdb.downloads.model.Post
import com.task.data.remote.service.PostService
import kotlinx.coroutines.flow.Flow

class PostsRepository(
    private val postsDao: PostsDao,
    private val postService: PostService,
) {
    /**
     * The return type is whatever PostsDao.getPostByCategory returns.
     */
    fun getPostByCategory(category: Int) = postsDao.getPostByCategory(category)

    fun getAllPosts(): Flow<List<Post>> = postsDao.getAll()

    suspend fun insertPost(post: Post) = postsDao.insert(post)

    suspend fun deletePost(post: Post) {
        postsDao.delete(post)
    }
}
