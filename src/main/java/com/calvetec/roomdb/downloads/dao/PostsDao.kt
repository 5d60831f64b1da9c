package com.calvetec.roomdb.downloads.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.calvetec.roomdb.downloads.model.Post
import kotlinx.coroutines.flow.Flow

/** @PostsDao.kt
 * @Description: Interface having db methods
 */
@Dao
interface PostsDao {

     /**
      * A post whose postId already exists overwrites the stored row instead of failing.
      */
     @Insert(onConflict = OnConflictStrategy.REPLACE)
     suspend fun insert(post: Post): Long

     /**
      * Rows are matched by postId alone, so other field values need not match.
      */
     @Delete
     suspend fun delete(post: Post)

     /**
      * Newest saved first; the Flow emits again whenever the DownloadedPosts table changes.
      */
     @Query("SELECT * from DownloadedPosts where postCategory =:category ORDER BY dateSaved desc")
     fun getPostByCategory(category: Int): Flow<List<Post>>

     @Query("SELECT * from DownloadedPosts ORDER BY dateSaved desc")
     fun getAll() : Flow<List<Post>>
}
