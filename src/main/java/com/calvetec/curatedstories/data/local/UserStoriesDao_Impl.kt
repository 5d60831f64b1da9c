/*
 * Reads curated users together with their stories from the local database through Room, and
 * deletes expired stories. The three user queries share one flow. Inside a transaction, each runs
 * a user query and walks the cursor once to collect the distinct userId values into a map of empty
 * story lists. It then fills every list with a single IN query through the private relation
 * fetcher, rewinds, and walks the cursor again to pair each user row with its list. Categories are
 * read with one plain query. Stale stories are removed through one reusable compiled DELETE
 * statement held in a field.
 */
package com.calvetec.curatedstories.data.local

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.room.util.recursiveFetchHashMap
import androidx.sqlite.db.SupportSQLiteStatement
import com.calvetec.curatedstories.model.Category
import com.calvetec.curatedstories.model.CuratedUser
import com.calvetec.curatedstories.model.Story
import com.calvetec.curatedstories.model.UsersWithStories
import java.lang.StringBuilder
import java.util.ArrayList
import java.util.HashMap

/**
 * Implements UserStoriesDao over the RoomDatabase passed in. Every method blocks the calling
 * thread and starts with assertNotSuspendingTransaction, which asserts that no suspending
 * transaction is in progress.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
class UserStoriesDao_Impl(
    __db: RoomDatabase,
) : UserStoriesDao {
    /**
     * Database that every query and transaction here runs against; it is also handed to the shared
     * DELETE statement.
     */
    private val __db: RoomDatabase

    /**
     * Holds the compiled DELETE for deleteStale. Acquire and release let repeated calls reuse one
     * statement instead of compiling it each time.
     */
    private val __preparedStmtOfDeleteStale: SharedSQLiteStatement

    init {
        this.__db = __db
        // The SQL has one placeholder, which deleteStale binds as argument 1.
        this.__preparedStmtOfDeleteStale = object : SharedSQLiteStatement(__db) {
            public override fun createQuery(): String {
                val _query: String = "DELETE FROM UserStories WHERE expiringAt < ?"
                return _query
            }
        }
    }

    /**
     * Removes every story whose expiringAt is strictly below timestamp. With timestamp 1000, a
     * story expiring at 999 is deleted and one expiring at 1000 is kept. CuratedUsers rows are not
     * touched, so a user can remain with an empty story list.
     */
    override fun deleteStale(timestamp: Long) {
        __db.assertNotSuspendingTransaction()
        // The value is bound before the transaction opens. The statement goes back to the shared
        // holder in the outer finally even if the delete throws, so the next call can acquire it
        // again.
        val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteStale.acquire()
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, timestamp)
        try {
            // endTransaction in the inner finally commits only if setTransactionSuccessful was
            // reached; an exception from the delete rolls the transaction back.
            __db.beginTransaction()
            try {
                // The number of deleted rows returned here is discarded, so callers cannot tell
                // whether anything was removed.
                _stmt.executeUpdateDelete()
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        } finally {
            __preparedStmtOfDeleteStale.release(_stmt)
        }
    }

    /**
     * Returns one UsersWithStories per CuratedUsers row whose category equals the argument
     * exactly. An unmatched category gives an empty list, and the stories query is skipped because
     * the key map stays empty.
     */
    override fun getByCategory(category: String): List<UsersWithStories> {
        val _sql: String = "SELECT * FROM CuratedUsers WHERE category = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindString(_argIndex, category)
        __db.assertNotSuspendingTransaction()
        // The transaction spans both the user query and the stories query, so the two reads see
        // the same database state.
        __db.beginTransaction()
        try {
            // The true flag allows Room's query helper to copy the result into memory, which
            // matters because this cursor is traversed twice below.
            val _cursor: Cursor = query(__db, _statement, true, null)
            try {
                // Column positions are looked up by name once. A missing column throws before any
                // row is read.
                val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
                val _cursorIndexOfUserId: Int = getColumnIndexOrThrow(_cursor, "userId")
                val _cursorIndexOfUsername: Int = getColumnIndexOrThrow(_cursor, "username")
                val _cursorIndexOfFullName: Int = getColumnIndexOrThrow(_cursor, "fullName")
                val _cursorIndexOfProfilePicUrl: Int = getColumnIndexOrThrow(_cursor, "profilePicUrl")
                val _cursorIndexOfCategory: Int = getColumnIndexOrThrow(_cursor, "category")
                // Stories are loaded with one extra query for all users in the cursor, keyed by
                // userId, before the rows are read.
                val _collectionStories: HashMap<String, ArrayList<Story>> =
                    HashMap<String, ArrayList<Story>>()
                // First pass: one map entry per distinct userId. Rows with userIds a, b, a give
                // two keys, and both a rows later receive the same list object.
                while (_cursor.moveToNext()) {
                    val _tmpKey: String
                    _tmpKey = _cursor.getString(_cursorIndexOfUserId)
                    if (!_collectionStories.containsKey(_tmpKey)) {
                        _collectionStories.put(_tmpKey, ArrayList<Story>())
                    }
                }
                // Rewinds to before the first row, so the second loop's moveToNext starts again at
                // row 0.
                _cursor.moveToPosition(-1)
                // Fills the lists in place; keys with no stories keep their empty list.
                __fetchRelationshipUserStoriesAscomCalvetecCuratedstoriesModelStory(_collectionStories)
                // Sized to the row count, since exactly one item is added per row.
                val _result: MutableList<UsersWithStories> =
                    ArrayList<UsersWithStories>(_cursor.getCount())
                while (_cursor.moveToNext()) {
                    val _item: UsersWithStories
                    // The user is null only when all six columns are NULL; otherwise each column
                    // is read as it is.
                    val _tmpUser: CuratedUser?
                    if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfUserId) &&
                            _cursor.isNull(_cursorIndexOfUsername) && _cursor.isNull(_cursorIndexOfFullName) &&
                            _cursor.isNull(_cursorIndexOfProfilePicUrl) && _cursor.isNull(_cursorIndexOfCategory))) {
                        val _tmpId: Int
                        _tmpId = _cursor.getInt(_cursorIndexOfId)
                        val _tmpUserId: String
                        _tmpUserId = _cursor.getString(_cursorIndexOfUserId)
                        val _tmpUsername: String
                        _tmpUsername = _cursor.getString(_cursorIndexOfUsername)
                        val _tmpFullName: String
                        _tmpFullName = _cursor.getString(_cursorIndexOfFullName)
                        val _tmpProfilePicUrl: String
                        _tmpProfilePicUrl = _cursor.getString(_cursorIndexOfProfilePicUrl)
                        val _tmpCategory: String
                        _tmpCategory = _cursor.getString(_cursorIndexOfCategory)
                        _tmpUser = CuratedUser(_tmpId,_tmpUserId,_tmpUsername,_tmpFullName,_tmpProfilePicUrl,_tmpCategory)
                    } else {
                        _tmpUser = null
                    }
                    val _tmpStoriesCollection: ArrayList<Story>
                    // The userId is read again for the lookup. getValue cannot miss because the
                    // first pass inserted a key for every row of this cursor.
                    val _tmpKey_1: String
                    _tmpKey_1 = _cursor.getString(_cursorIndexOfUserId)
                    _tmpStoriesCollection = _collectionStories.getValue(_tmpKey_1)
                    _item = UsersWithStories()
                    _item.user = _tmpUser
                    // The list object is assigned directly, so items with the same userId share
                    // one list.
                    _item.stories = _tmpStoriesCollection
                    _result.add(_item)
                }
                // Success is marked only after every row is mapped. If mapping throws, the outer
                // finally ends the transaction without committing.
                __db.setTransactionSuccessful()
                return _result
            } finally {
                // The cursor is closed and the statement released back to Room's pool before the
                // transaction ends.
                _cursor.close()
                _statement.release()
            }
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Works like getByCategory but matches any of the given categories. For [news, sport, art] the
     * SQL ends IN (?,?,?) and the names bind to arguments 1 to 3 in list order. A category
     * repeated in the list adds a placeholder but no extra rows, since IN only tests membership.
     */
    override fun getByCategories(categories: List<String>): List<UsersWithStories> {
        val _stringBuilder: StringBuilder = newStringBuilder()
        _stringBuilder.append("SELECT * FROM CuratedUsers WHERE category IN (")
        val _inputSize: Int = categories.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        // The argument count equals the number of placeholders, which acquire uses to size its
        // binding slots.
        val _argCount: Int = 0 + _inputSize
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex: Int = 1
        for (_item in categories) {
            _statement.bindString(_argIndex, _item)
            _argIndex++
        }
        __db.assertNotSuspendingTransaction()
        // One transaction covers the user query and the stories query, as in getByCategory.
        __db.beginTransaction()
        try {
            val _cursor: Cursor = query(__db, _statement, true, null)
            try {
                val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
                val _cursorIndexOfUserId: Int = getColumnIndexOrThrow(_cursor, "userId")
                val _cursorIndexOfUsername: Int = getColumnIndexOrThrow(_cursor, "username")
                val _cursorIndexOfFullName: Int = getColumnIndexOrThrow(_cursor, "fullName")
                val _cursorIndexOfProfilePicUrl: Int = getColumnIndexOrThrow(_cursor, "profilePicUrl")
                val _cursorIndexOfCategory: Int = getColumnIndexOrThrow(_cursor, "category")
                // Stories are loaded with one extra query for all users in the cursor, keyed by
                // userId, before the rows are read.
                val _collectionStories: HashMap<String, ArrayList<Story>> =
                    HashMap<String, ArrayList<Story>>()
                // Collects the distinct userIds exactly as getByCategory does.
                while (_cursor.moveToNext()) {
                    val _tmpKey: String
                    _tmpKey = _cursor.getString(_cursorIndexOfUserId)
                    if (!_collectionStories.containsKey(_tmpKey)) {
                        _collectionStories.put(_tmpKey, ArrayList<Story>())
                    }
                }
                // Rewinds so the mapping loop starts again at the first row.
                _cursor.moveToPosition(-1)
                __fetchRelationshipUserStoriesAscomCalvetecCuratedstoriesModelStory(_collectionStories)
                val _result: MutableList<UsersWithStories> =
                    ArrayList<UsersWithStories>(_cursor.getCount())
                while (_cursor.moveToNext()) {
                    val _item: UsersWithStories
                    val _tmpUser: CuratedUser?
                    if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfUserId) &&
                            _cursor.isNull(_cursorIndexOfUsername) && _cursor.isNull(_cursorIndexOfFullName) &&
                            _cursor.isNull(_cursorIndexOfProfilePicUrl) && _cursor.isNull(_cursorIndexOfCategory))) {
                        val _tmpId: Int
                        _tmpId = _cursor.getInt(_cursorIndexOfId)
                        val _tmpUserId: String
                        _tmpUserId = _cursor.getString(_cursorIndexOfUserId)
                        val _tmpUsername: String
                        _tmpUsername = _cursor.getString(_cursorIndexOfUsername)
                        val _tmpFullName: String
                        _tmpFullName = _cursor.getString(_cursorIndexOfFullName)
                        val _tmpProfilePicUrl: String
                        _tmpProfilePicUrl = _cursor.getString(_cursorIndexOfProfilePicUrl)
                        val _tmpCategory: String
                        _tmpCategory = _cursor.getString(_cursorIndexOfCategory)
                        _tmpUser = CuratedUser(_tmpId,_tmpUserId,_tmpUsername,_tmpFullName,_tmpProfilePicUrl,_tmpCategory)
                    } else {
                        _tmpUser = null
                    }
                    val _tmpStoriesCollection: ArrayList<Story>
                    val _tmpKey_1: String
                    _tmpKey_1 = _cursor.getString(_cursorIndexOfUserId)
                    // The key was inserted during the first pass, so getValue finds it.
                    _tmpStoriesCollection = _collectionStories.getValue(_tmpKey_1)
                    _item = UsersWithStories()
                    _item.user = _tmpUser
                    _item.stories = _tmpStoriesCollection
                    _result.add(_item)
                }
                // Marks the read transaction successful only after all rows are mapped.
                __db.setTransactionSuccessful()
                return _result
            } finally {
                _cursor.close()
                _statement.release()
            }
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Reads all category rows with one plain query and no transaction, since only one table is
     * read. The cursor is read once, so the copy flag is false.
     */
    override fun getCategories(): List<Category> {
        val _sql: String = "SELECT * FROM Categories"
        // Zero arguments, because the SQL has no placeholders.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            // Sized to the row count, since each row yields one Category.
            val _result: MutableList<Category> = ArrayList<Category>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item: Category
                val _tmpId: Int
                _tmpId = _cursor.getInt(_cursorIndexOfId)
                val _tmpName: String
                _tmpName = _cursor.getString(_cursorIndexOfName)
                // isSelected is not stored, so the two-argument constructor builds it unselected.
                _item = Category(_tmpId,_tmpName)
                // Rows are added in cursor order, because the query has no ORDER BY.
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Returns every CuratedUsers row with its stories, using the same two-pass flow as
     * getByCategory. An empty table yields an empty list without a stories query.
     */
    override fun getAllUsersWithStories(): List<UsersWithStories> {
        val _sql: String = "SELECT * FROM CuratedUsers"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            val _cursor: Cursor = query(__db, _statement, true, null)
            try {
                val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
                val _cursorIndexOfUserId: Int = getColumnIndexOrThrow(_cursor, "userId")
                val _cursorIndexOfUsername: Int = getColumnIndexOrThrow(_cursor, "username")
                val _cursorIndexOfFullName: Int = getColumnIndexOrThrow(_cursor, "fullName")
                val _cursorIndexOfProfilePicUrl: Int = getColumnIndexOrThrow(_cursor, "profilePicUrl")
                val _cursorIndexOfCategory: Int = getColumnIndexOrThrow(_cursor, "category")
                // Stories are loaded with one extra query for all users in the cursor, keyed by
                // userId, before the rows are read.
                val _collectionStories: HashMap<String, ArrayList<Story>> =
                    HashMap<String, ArrayList<Story>>()
                // First pass: one empty list per distinct userId.
                while (_cursor.moveToNext()) {
                    val _tmpKey: String
                    _tmpKey = _cursor.getString(_cursorIndexOfUserId)
                    if (!_collectionStories.containsKey(_tmpKey)) {
                        _collectionStories.put(_tmpKey, ArrayList<Story>())
                    }
                }
                // Rewinds so the second loop reads from the first row.
                _cursor.moveToPosition(-1)
                // A single query loads stories for every collected userId.
                __fetchRelationshipUserStoriesAscomCalvetecCuratedstoriesModelStory(_collectionStories)
                val _result: MutableList<UsersWithStories> =
                    ArrayList<UsersWithStories>(_cursor.getCount())
                while (_cursor.moveToNext()) {
                    val _item: UsersWithStories
                    val _tmpUser: CuratedUser?
                    if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfUserId) &&
                            _cursor.isNull(_cursorIndexOfUsername) && _cursor.isNull(_cursorIndexOfFullName) &&
                            _cursor.isNull(_cursorIndexOfProfilePicUrl) && _cursor.isNull(_cursorIndexOfCategory))) {
                        val _tmpId: Int
                        _tmpId = _cursor.getInt(_cursorIndexOfId)
                        val _tmpUserId: String
                        _tmpUserId = _cursor.getString(_cursorIndexOfUserId)
                        val _tmpUsername: String
                        _tmpUsername = _cursor.getString(_cursorIndexOfUsername)
                        val _tmpFullName: String
                        _tmpFullName = _cursor.getString(_cursorIndexOfFullName)
                        val _tmpProfilePicUrl: String
                        _tmpProfilePicUrl = _cursor.getString(_cursorIndexOfProfilePicUrl)
                        val _tmpCategory: String
                        _tmpCategory = _cursor.getString(_cursorIndexOfCategory)
                        _tmpUser = CuratedUser(_tmpId,_tmpUserId,_tmpUsername,_tmpFullName,_tmpProfilePicUrl,_tmpCategory)
                    } else {
                        _tmpUser = null
                    }
                    val _tmpStoriesCollection: ArrayList<Story>
                    val _tmpKey_1: String
                    _tmpKey_1 = _cursor.getString(_cursorIndexOfUserId)
                    // Every userId read here was added as a key during the first pass.
                    _tmpStoriesCollection = _collectionStories.getValue(_tmpKey_1)
                    _item = UsersWithStories()
                    _item.user = _tmpUser
                    _item.stories = _tmpStoriesCollection
                    _result.add(_item)
                }
                // Commits the read transaction after all rows are mapped.
                __db.setTransactionSuccessful()
                return _result
            } finally {
                _cursor.close()
                _statement.release()
            }
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Fills each list in _map with the stories whose userId equals its key. Lists are appended to,
     * never replaced, so the caller must pass the lists it wants filled. An empty map returns at
     * once without touching the database.
     */
    private fun __fetchRelationshipUserStoriesAscomCalvetecCuratedstoriesModelStory(_map: HashMap<String, ArrayList<Story>>) {
        val __mapKeySet: Set<String> = _map.keys
        if (__mapKeySet.isEmpty()) {
            return
        }
        // More keys than SQLite accepts as bind arguments are fetched in chunks.
        if (_map.size > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            // Each chunk re-enters this method and, being within the limit, takes the single-query
            // path below.
            recursiveFetchHashMap(_map, true) {
                __fetchRelationshipUserStoriesAscomCalvetecCuratedstoriesModelStory(it)
            }
            return
        }
        val _stringBuilder: StringBuilder = newStringBuilder()
        // Columns are named explicitly in this order so the fixed indices 0 to 9 further down
        // match them. Changing this list means changing those indices.
        _stringBuilder.append("SELECT `id`,`pk`,`userId`,`caption`,`imageUrl`,`videoUrl`,`thumbnailUrl`,`takenAt`,`expiringAt`,`watched` FROM `UserStories` WHERE `userId` IN (")
        val _inputSize: Int = __mapKeySet.size
        // One placeholder per key: three userIds give IN (?,?,?).
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _argCount: Int = 0 + _inputSize
        val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex: Int = 1
        // Keys bind in the key set's iteration order. Only their count has to match the
        // placeholders.
        for (_item in __mapKeySet) {
            _stmt.bindString(_argIndex, _item)
            _argIndex++
        }
        // Read once, so no copy is requested. This runs inside the caller's transaction.
        val _cursor: Cursor = query(__db, _stmt, false, null)
        try {
            // If the result had no userId column, nothing could be grouped, so the method returns
            // and every list stays empty.
            val _itemKeyIndex: Int = getColumnIndex(_cursor, "userId")
            if (_itemKeyIndex == -1) {
                return
            }
            val _cursorIndexOfId: Int = 0
            val _cursorIndexOfStoryPk: Int = 1
            val _cursorIndexOfUserId: Int = 2
            val _cursorIndexOfCaption: Int = 3
            val _cursorIndexOfImageUrl: Int = 4
            val _cursorIndexOfVideoUrl: Int = 5
            val _cursorIndexOfThumbnailUrl: Int = 6
            val _cursorIndexOfTakenAt: Int = 7
            val _cursorIndexOfExpiringAt: Int = 8
            val _cursorIndexOfWatched: Int = 9
            // The query has no ORDER BY, so the order of stories inside each list is whatever
            // SQLite returns.
            while (_cursor.moveToNext()) {
                val _tmpKey: String?
                if (_cursor.isNull(_itemKeyIndex)) {
                    _tmpKey = null
                } else {
                    _tmpKey = _cursor.getString(_itemKeyIndex)
                }
                // Rows with a NULL userId, or with a userId not among the keys, are skipped.
                if (_tmpKey != null) {
                    val _tmpRelation: ArrayList<Story>? = _map.get(_tmpKey)
                    if (_tmpRelation != null) {
                        val _item_1: Story
                        val _tmpId: Int
                        _tmpId = _cursor.getInt(_cursorIndexOfId)
                        val _tmpStoryPk: Long
                        _tmpStoryPk = _cursor.getLong(_cursorIndexOfStoryPk)
                        val _tmpUserId: String?
                        if (_cursor.isNull(_cursorIndexOfUserId)) {
                            _tmpUserId = null
                        } else {
                            _tmpUserId = _cursor.getString(_cursorIndexOfUserId)
                        }
                        val _tmpCaption: String
                        _tmpCaption = _cursor.getString(_cursorIndexOfCaption)
                        val _tmpImageUrl: String
                        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl)
                        val _tmpVideoUrl: String
                        _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl)
                        val _tmpThumbnailUrl: String
                        _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl)
                        val _tmpTakenAt: Long
                        _tmpTakenAt = _cursor.getLong(_cursorIndexOfTakenAt)
                        val _tmpExpiringAt: Long
                        _tmpExpiringAt = _cursor.getLong(_cursorIndexOfExpiringAt)
                        val _tmpWatched: Boolean
                        val _tmp: Int
                        _tmp = _cursor.getInt(_cursorIndexOfWatched)
                        // watched is stored as an integer. Any nonzero value, such as 1 or 2,
                        // becomes true, and 0 becomes false.
                        _tmpWatched = _tmp != 0
                        _item_1 = Story(_tmpId,_tmpStoryPk,_tmpUserId,_tmpCaption,_tmpImageUrl,_tmpVideoUrl,_tmpThumbnailUrl,_tmpTakenAt,_tmpExpiringAt,_tmpWatched)
                        // Appends to the list shared by every user item with this userId.
                        _tmpRelation.add(_item_1)
                    }
                }
            }
        } finally {
            // The cursor is closed here, but the statement is not released in this method.
            _cursor.close()
        }
    }
}
