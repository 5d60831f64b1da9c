/*
 * Implements TabsDao on the web_details table (id, title, url) through Room. The insert adapter
 * and the two shared UPDATE and DELETE statements are built once in init and reused. Each write
 * binds its arguments in placeholder order, runs in its own transaction, and hands its statement
 * back in a finally block. getAllTabs reads without a transaction and maps cursor rows into
 * TabDetail objects. Each method checks that it is not running inside a suspending transaction.
 */
package com.calvetec.roomdb.tabs.dao

import android.database.Cursor
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement

import com.calvetec.roomdb.tabs.entity.TabDetail

import java.util.ArrayList

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class TabsDao_Impl(
  __db: RoomDatabase,
) : TabsDao {
  private val __db: RoomDatabase

  private val __insertionAdapterOfTabDetail: EntityInsertionAdapter<TabDetail>

  private val __preparedStmtOfUpdateTitleAndUrl: SharedSQLiteStatement

  private val __preparedStmtOfDeleteTabByID: SharedSQLiteStatement
  init {
    this.__db = __db
    // With INSERT OR ABORT, a constraint conflict makes the insert throw. That skips
    // setTransactionSuccessful in insertTab, so endTransaction rolls the row back.
    this.__insertionAdapterOfTabDetail = object : EntityInsertionAdapter<TabDetail>(__db) {
      // nullif(?, 0) turns the default id of 0 into NULL, so SQLite assigns the next id.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `web_details` (`id`,`title`,`url`) VALUES (nullif(?, 0),?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: TabDetail) {
        // Bind positions 1 to 3 follow the column order of the INSERT.
        statement.bindLong(1, entity.id)
        statement.bindString(2, entity.title)
        statement.bindString(3, entity.url)
      }
    }
    // A SharedSQLiteStatement compiles its SQL once and lends the compiled statement to one caller
    // at a time. A caller that finds it busy gets a fresh statement instead.
    this.__preparedStmtOfUpdateTitleAndUrl = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "UPDATE web_details SET title = ?, url = ? WHERE id = ?"
        return _query
      }
    }
    this.__preparedStmtOfDeleteTabByID = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "DELETE FROM web_details WHERE id = ?"
        return _query
      }
    }
  }

  public override fun insertTab(tabDetail: TabDetail): Long {
    // This is a blocking write, and Room rejects it here if it is called inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __insertionAdapterOfTabDetail.insertAndReturnId(tabDetail)
      // The transaction is marked successful before the return. endTransaction then commits, while
      // an exception from the insert leaves it unmarked and rolls it back.
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  public override fun updateTitleAndUrl(
    id: Long,
    title: String,
    url: String,
  ) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateTitleAndUrl.acquire()
    // Arguments go in the order the ? marks appear in the UPDATE: title, then url, then id. An id
    // with no row updates nothing and raises no error.
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, title)
    _argIndex = 2
    _stmt.bindString(_argIndex, url)
    _argIndex = 3
    _stmt.bindLong(_argIndex, id)
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      // Releasing in the outer finally returns the statement even if the transaction throws, so
      // the next call can reuse it.
      __preparedStmtOfUpdateTitleAndUrl.release(_stmt)
    }
  }

  /**
   * The statement is bound and run the same way as in updateTitleAndUrl. An unknown id deletes
   * zero rows silently.
   */
  public override fun deleteTabByID(id: Long) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteTabByID.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, id)
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfDeleteTabByID.release(_stmt)
    }
  }

  public override fun getAllTabs(): MutableList<TabDetail> {
    // Tabs come out highest id first. For example, ids 1, 2 and 3 give the list [3, 2, 1].
    val _sql: String = "SELECT * FROM web_details ORDER BY id DESC"
    // Takes a pooled query object with zero arguments. It goes back to the pool in the finally
    // block.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // Columns are looked up by name because the query uses SELECT *. A missing column throws
      // before any row is read.
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "title")
      val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(_cursor, "url")
      // The list is presized to the cursor's row count, so it does not grow while rows are added.
      val _result: MutableList<TabDetail> = ArrayList<TabDetail>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: TabDetail
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        val _tmpTitle: String
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
        val _tmpUrl: String
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
        _item = TabDetail(_tmpId,_tmpTitle,_tmpUrl)
        _result.add(_item)
      }
      return _result
    } finally {
      // The cursor is closed and the query released on both the normal and the exceptional path.
      _cursor.close()
      _statement.release()
    }
  }
}
