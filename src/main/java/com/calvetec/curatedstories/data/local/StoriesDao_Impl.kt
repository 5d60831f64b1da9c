/*
 * Stores stories in the UserStories table. insertAll binds each Story's ten columns into one
 * INSERT OR REPLACE statement and runs the whole list in a single transaction, so a failure part
 * way through leaves no row of the batch written. A story whose key already exists overwrites the
 * stored row.
 */
package com.calvetec.curatedstories.data.local

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import com.calvetec.curatedstories.model.Story

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class StoriesDao_Impl(
    __db: RoomDatabase,
) : StoriesDao {
    private val __db: RoomDatabase

    private val __insertionAdapterOfStory: EntityInsertionAdapter<Story>

    init {
        this.__db = __db
        this.__insertionAdapterOfStory = object : EntityInsertionAdapter<Story>(__db) {
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `UserStories` (`id`,`pk`,`userId`,`caption`,`imageUrl`,`videoUrl`,`thumbnailUrl`,`takenAt`,`expiringAt`,`watched`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

            protected override fun bind(statement: SupportSQLiteStatement, entity: Story) {
                // Position 1 is wrapped in nullif(?, 0), so an id of 0 binds as NULL and the
                // database assigns the key.
                statement.bindLong(1, entity.id.toLong())
                statement.bindLong(2, entity.storyPk)
                val _tmpUserId: String? = entity.userId
                // userId may be null and bindString takes no null, so a missing user is bound as
                // SQL NULL.
                if (_tmpUserId == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, _tmpUserId)
                }
                statement.bindString(4, entity.caption)
                statement.bindString(5, entity.imageUrl)
                statement.bindString(6, entity.videoUrl)
                statement.bindString(7, entity.thumbnailUrl)
                statement.bindLong(8, entity.takenAt)
                statement.bindLong(9, entity.expiringAt)
                // Booleans are stored as INTEGER 1 or 0.
                val _tmp: Int = if (entity.watched) 1 else 0
                statement.bindLong(10, _tmp.toLong())
            }
        }
    }

    override fun insertAll(stories: List<Story>) {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            __insertionAdapterOfStory.insert(stories)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }
}
