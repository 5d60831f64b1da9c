/*
 * Declares the Room database at schema version 2 with the Post entity and MediaConverter, and
 * provides the hand-written upgrade from version 1.
 */
package com.calvetec.roomdb.downloads

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.calvetec.roomdb.downloads.dao.PostsDao
import com.calvetec.roomdb.downloads.model.Post

@Database(entities = [Post::class], version = 2)
@TypeConverters(MediaConverter::class)
abstract class PostsDB : RoomDatabase() {

    abstract fun postsDao(): PostsDao

    companion object {
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Order matters: the old postCategory values move to platform first, then a new
                // postCategory starts at 0. Rows whose postType matches POST get 1, and LIKE
                // matches ASCII case-insensitively.
                database.execSQL("ALTER TABLE `DownloadedPosts` RENAME COLUMN postCategory TO platform " )
                database.execSQL("ALTER TABLE `DownloadedPosts` ADD COLUMN postCategory INT NOT NULL DEFAULT '0'")
                database.execSQL("UPDATE `DownloadedPosts` SET postCategory = 1 WHERE postType LIKE 'POST'")
            }
        }
    }
}
