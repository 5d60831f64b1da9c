/*
 * Stores downloaded posts in the DownloadedPosts table through Room and exposes them through
 * coroutine APIs. Writes go through two adapters built once in init. One is an insert-or-replace
 * adapter that turns three list fields into strings with a shared MediaConverter; the other is a
 * delete adapter keyed by postId. Each write runs inside a transaction on Room's coroutine
 * executor. Reads return Flows that re-run their query whenever DownloadedPosts changes, decode
 * the same string columns back into lists, and order posts newest first by dateSaved.
 */
package com.calvetec.roomdb.downloads.dao

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import com.calvetec.roomdb.downloads.MediaConverter
import com.calvetec.roomdb.downloads.model.Post
import java.util.ArrayList
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/**
 * Implements PostsDao over the given RoomDatabase. The adapters and the converter are created once
 * and reused by every call.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
class PostsDao_Impl(
  __db: RoomDatabase,
) : PostsDao {
  /**
   * Database used for transactions, for both adapters and for flow invalidation.
   */
  private val __db: RoomDatabase

  /**
   * Builds and binds the INSERT OR REPLACE for one Post at a time.
   */
  private val __insertionAdapterOfPost: EntityInsertionAdapter<Post>

  /**
   * PostsDB names MediaConverter in @TypeConverters, so the DAO keeps its own instance for the
   * three list columns.
   */
  private val __mediaConverter: MediaConverter = MediaConverter()

  /**
   * Deletes by primary key only; the other Post fields play no part in matching.
   */
  private val __deletionAdapterOfPost: EntityDeletionOrUpdateAdapter<Post>
  init {
    this.__db = __db
    this.__insertionAdapterOfPost = object : EntityInsertionAdapter<Post>(__db) {
      // nullif(?, 0) lets SQLite assign the next postId when the entity still holds the default 0.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `DownloadedPosts` (`postId`,`postUrl`,`userName`,`postThumb`,`desc`,`mediaUrls`,`localPaths`,`hashTags`,`postCategory`,`platform`,`postType`,`mimeType`,`dateSaved`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)"

      // Positions 1 to 13 follow the column order in createQuery. mediaUrls, localPaths and
      // hashTags are each stored as one string made by the converter, so reads must decode them
      // with the same converter to get the lists back.
      protected override fun bind(statement: SupportSQLiteStatement, entity: Post) {
        statement.bindLong(1, entity.postId.toLong())
        statement.bindString(2, entity.postUrl)
        statement.bindString(3, entity.userName)
        statement.bindString(4, entity.postThumb)
        statement.bindString(5, entity.desc)
        val _tmp: String = __mediaConverter.stringListAsString(entity.mediaUrls)
        statement.bindString(6, _tmp)
        val _tmp_1: String = __mediaConverter.stringListAsString(entity.localPaths)
        statement.bindString(7, _tmp_1)
        val _tmp_2: String = __mediaConverter.stringListAsString(entity.hashTags)
        statement.bindString(8, _tmp_2)
        // Int fields bind as 64-bit integers, which holds every Int value without loss.
        statement.bindLong(9, entity.postCategory.toLong())
        statement.bindLong(10, entity.platform.toLong())
        statement.bindString(11, entity.postType)
        statement.bindString(12, entity.mimeType)
        statement.bindLong(13, entity.dateSaved)
      }
    }
    // DELETE by postId. A post whose id matches no row deletes nothing and raises no error.
    this.__deletionAdapterOfPost = object : EntityDeletionOrUpdateAdapter<Post>(__db) {
      protected override fun createQuery(): String =
          "DELETE FROM `DownloadedPosts` WHERE `postId` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: Post) {
        statement.bindLong(1, entity.postId.toLong())
      }
    }
  }

  /**
   * Inserts or replaces the post and returns the row id SQLite assigned or kept. With postId 0 a
   * new id is assigned; with an existing postId the old row is replaced. The true flag runs the
   * callable on Room's transaction executor rather than the caller's thread.
   */
  public override suspend fun insert(post: Post): Long = CoroutinesRoom.execute(__db, true,
      object : Callable<Long> {
    public override fun call(): Long {
      // The explicit transaction commits only when setTransactionSuccessful was reached; a
      // throwing insert rolls back.
      __db.beginTransaction()
      try {
        val _result: Long = __insertionAdapterOfPost.insertAndReturnId(post)
        __db.setTransactionSuccessful()
        return _result
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Removes the row matching post.postId. The number of removed rows is not returned.
   */
  public override suspend fun delete(post: Post): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        // Binds postId and runs the DELETE once.
        __deletionAdapterOfPost.handle(post)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Emits all posts in the given category, newest dateSaved first, and emits again each time
   * DownloadedPosts is invalidated by a write. Posts saved at 200 and 100 arrive in the order 200,
   * then 100.
   */
  public override fun getPostByCategory(category: Int): Flow<List<Post>> {
    val _sql: String =
        "SELECT * from DownloadedPosts where postCategory =? ORDER BY dateSaved desc"
    // The statement is acquired and bound once here and reused for every query the flow runs. It
    // is not released after each run.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, category.toLong())
    // Room watches the DownloadedPosts table name, and a write to it triggers call() again. false
    // means each run is not wrapped in a transaction.
    return CoroutinesRoom.createFlow(__db, false, arrayOf("DownloadedPosts"), object :
        Callable<List<Post>> {
      public override fun call(): List<Post> {
        // No copy is requested, because the cursor is read in a single pass.
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          // Columns are found by name, so the column order of SELECT * does not matter. A missing
          // column throws.
          val _cursorIndexOfPostId: Int = getColumnIndexOrThrow(_cursor, "postId")
          val _cursorIndexOfPostUrl: Int = getColumnIndexOrThrow(_cursor, "postUrl")
          val _cursorIndexOfUserName: Int = getColumnIndexOrThrow(_cursor, "userName")
          val _cursorIndexOfPostThumb: Int = getColumnIndexOrThrow(_cursor, "postThumb")
          val _cursorIndexOfDesc: Int = getColumnIndexOrThrow(_cursor, "desc")
          val _cursorIndexOfMediaUrls: Int = getColumnIndexOrThrow(_cursor, "mediaUrls")
          val _cursorIndexOfLocalPaths: Int = getColumnIndexOrThrow(_cursor, "localPaths")
          val _cursorIndexOfHashTags: Int = getColumnIndexOrThrow(_cursor, "hashTags")
          val _cursorIndexOfPostCategory: Int = getColumnIndexOrThrow(_cursor, "postCategory")
          val _cursorIndexOfPlatform: Int = getColumnIndexOrThrow(_cursor, "platform")
          val _cursorIndexOfPostType: Int = getColumnIndexOrThrow(_cursor, "postType")
          val _cursorIndexOfMimeType: Int = getColumnIndexOrThrow(_cursor, "mimeType")
          val _cursorIndexOfDateSaved: Int = getColumnIndexOrThrow(_cursor, "dateSaved")
          val _result: MutableList<Post> = ArrayList<Post>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: Post
            val _tmpPostId: Int
            _tmpPostId = _cursor.getInt(_cursorIndexOfPostId)
            val _tmpPostUrl: String
            _tmpPostUrl = _cursor.getString(_cursorIndexOfPostUrl)
            val _tmpUserName: String
            _tmpUserName = _cursor.getString(_cursorIndexOfUserName)
            val _tmpPostThumb: String
            _tmpPostThumb = _cursor.getString(_cursorIndexOfPostThumb)
            val _tmpDesc: String
            _tmpDesc = _cursor.getString(_cursorIndexOfDesc)
            val _tmpMediaUrls: ArrayList<String>
            val _tmp: String
            _tmp = _cursor.getString(_cursorIndexOfMediaUrls)
            // Decodes the string written by stringListAsString back into a list; the same applies
            // to the next two columns.
            _tmpMediaUrls = __mediaConverter.stringAsStringList(_tmp)
            val _tmpLocalPaths: ArrayList<String>
            val _tmp_1: String
            _tmp_1 = _cursor.getString(_cursorIndexOfLocalPaths)
            _tmpLocalPaths = __mediaConverter.stringAsStringList(_tmp_1)
            val _tmpHashTags: ArrayList<String>
            val _tmp_2: String
            _tmp_2 = _cursor.getString(_cursorIndexOfHashTags)
            _tmpHashTags = __mediaConverter.stringAsStringList(_tmp_2)
            val _tmpPostCategory: Int
            _tmpPostCategory = _cursor.getInt(_cursorIndexOfPostCategory)
            val _tmpPlatform: Int
            _tmpPlatform = _cursor.getInt(_cursorIndexOfPlatform)
            val _tmpPostType: String
            _tmpPostType = _cursor.getString(_cursorIndexOfPostType)
            val _tmpMimeType: String
            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType)
            val _tmpDateSaved: Long
            _tmpDateSaved = _cursor.getLong(_cursorIndexOfDateSaved)
            _item =
                Post(_tmpPostId,_tmpPostUrl,_tmpUserName,_tmpPostThumb,_tmpDesc,_tmpMediaUrls,_tmpLocalPaths,_tmpHashTags,_tmpPostCategory,_tmpPlatform,_tmpPostType,_tmpMimeType,_tmpDateSaved)
            _result.add(_item)
          }
          // A category with no posts emits an empty list rather than nothing.
          return _result
        } finally {
          _cursor.close()
        }
      }

      // Releases the shared statement only when the garbage collector finalizes the callable.
      // Until then, the flow may run the query again at any time.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Works like getPostByCategory for every post, newest first; the statement has no arguments to
   * bind.
   */
  public override fun getAll(): Flow<List<Post>> {
    val _sql: String = "SELECT * from DownloadedPosts ORDER BY dateSaved desc"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // Re-runs call() on every change to DownloadedPosts.
    return CoroutinesRoom.createFlow(__db, false, arrayOf("DownloadedPosts"), object :
        Callable<List<Post>> {
      public override fun call(): List<Post> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfPostId: Int = getColumnIndexOrThrow(_cursor, "postId")
          val _cursorIndexOfPostUrl: Int = getColumnIndexOrThrow(_cursor, "postUrl")
          val _cursorIndexOfUserName: Int = getColumnIndexOrThrow(_cursor, "userName")
          val _cursorIndexOfPostThumb: Int = getColumnIndexOrThrow(_cursor, "postThumb")
          val _cursorIndexOfDesc: Int = getColumnIndexOrThrow(_cursor, "desc")
          val _cursorIndexOfMediaUrls: Int = getColumnIndexOrThrow(_cursor, "mediaUrls")
          val _cursorIndexOfLocalPaths: Int = getColumnIndexOrThrow(_cursor, "localPaths")
          val _cursorIndexOfHashTags: Int = getColumnIndexOrThrow(_cursor, "hashTags")
          val _cursorIndexOfPostCategory: Int = getColumnIndexOrThrow(_cursor, "postCategory")
          val _cursorIndexOfPlatform: Int = getColumnIndexOrThrow(_cursor, "platform")
          val _cursorIndexOfPostType: Int = getColumnIndexOrThrow(_cursor, "postType")
          val _cursorIndexOfMimeType: Int = getColumnIndexOrThrow(_cursor, "mimeType")
          val _cursorIndexOfDateSaved: Int = getColumnIndexOrThrow(_cursor, "dateSaved")
          val _result: MutableList<Post> = ArrayList<Post>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: Post
            val _tmpPostId: Int
            _tmpPostId = _cursor.getInt(_cursorIndexOfPostId)
            val _tmpPostUrl: String
            _tmpPostUrl = _cursor.getString(_cursorIndexOfPostUrl)
            val _tmpUserName: String
            _tmpUserName = _cursor.getString(_cursorIndexOfUserName)
            val _tmpPostThumb: String
            _tmpPostThumb = _cursor.getString(_cursorIndexOfPostThumb)
            val _tmpDesc: String
            _tmpDesc = _cursor.getString(_cursorIndexOfDesc)
            val _tmpMediaUrls: ArrayList<String>
            val _tmp: String
            _tmp = _cursor.getString(_cursorIndexOfMediaUrls)
            // The list columns are decoded with the same converter the insert adapter used to
            // encode them.
            _tmpMediaUrls = __mediaConverter.stringAsStringList(_tmp)
            val _tmpLocalPaths: ArrayList<String>
            val _tmp_1: String
            _tmp_1 = _cursor.getString(_cursorIndexOfLocalPaths)
            _tmpLocalPaths = __mediaConverter.stringAsStringList(_tmp_1)
            val _tmpHashTags: ArrayList<String>
            val _tmp_2: String
            _tmp_2 = _cursor.getString(_cursorIndexOfHashTags)
            _tmpHashTags = __mediaConverter.stringAsStringList(_tmp_2)
            val _tmpPostCategory: Int
            _tmpPostCategory = _cursor.getInt(_cursorIndexOfPostCategory)
            val _tmpPlatform: Int
            _tmpPlatform = _cursor.getInt(_cursorIndexOfPlatform)
            val _tmpPostType: String
            _tmpPostType = _cursor.getString(_cursorIndexOfPostType)
            val _tmpMimeType: String
            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType)
            val _tmpDateSaved: Long
            _tmpDateSaved = _cursor.getLong(_cursorIndexOfDateSaved)
            _item =
                Post(_tmpPostId,_tmpPostUrl,_tmpUserName,_tmpPostThumb,_tmpDesc,_tmpMediaUrls,_tmpLocalPaths,_tmpHashTags,_tmpPostCategory,_tmpPlatform,_tmpPostType,_tmpMimeType,_tmpDateSaved)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      // The statement is released only at finalization, because every re-run of the flow reuses
      // it.
      protected fun finalize() {
        _statement.release()
      }
    })
  }
}
