/*
 * Runs PostsDB on Room's runtime by building the SQLite open helper. Its delegate creates, drops,
 * validates and opens the DownloadedPosts table and stamps an identity hash in room_master_table.
 * On open it stores the handle, starts the invalidation tracker on DownloadedPosts and forwards
 * the event to any callbacks. clearAllTables empties the table, checkpoints the log and vacuums
 * the file.
 */
package com.calvetec.roomdb.downloads

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.calvetec.roomdb.downloads.dao.PostsDao
import com.calvetec.roomdb.downloads.dao.PostsDao_Impl
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class PostsDB_Impl : PostsDB() {
  /**
   * Built on the first postsDao() call and then reused. Kotlin's default lazy is synchronized, so
   * concurrent first calls share one instance.
   */
  private val _postsDao: Lazy<PostsDao> = lazy {
    PostsDao_Impl(this)
  }

  override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap = HashMap<String, String>(0)
    val _viewTables = HashMap<String, Set<String>>(0)
    // With no shadow or view tables, DownloadedPosts is the only table whose changes are tracked.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "DownloadedPosts")
  }

  override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // Version 2 matches the @Database annotation and the end version of MIGRATION_1_2.
    val _openCallback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(2) {
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // Fresh installs get the version-2 layout directly: every column is NOT NULL and postId is
        // an autoincrement primary key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DownloadedPosts` (`postId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `postUrl` TEXT NOT NULL, `userName` TEXT NOT NULL, `postThumb` TEXT NOT NULL, `desc` TEXT NOT NULL, `mediaUrls` TEXT NOT NULL, `localPaths` TEXT NOT NULL, `hashTags` TEXT NOT NULL, `postCategory` INTEGER NOT NULL, `platform` INTEGER NOT NULL, `postType` TEXT NOT NULL, `mimeType` TEXT NOT NULL, `dateSaved` INTEGER NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Row 42 holds the identity hash, and later opens compare it with the first hash passed to
        // RoomOpenHelper below.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7f601d99fd1bbf8cc84199ebc8d2d509')")
      }

      // The table is dropped before callbacks hear onDestructiveMigration, so they see the file
      // without DownloadedPosts.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `DownloadedPosts`")
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks[_i].onDestructiveMigration(db)
          }
        }
      }

      // mCallbacks is read into a local before the null check; a null list means nothing is
      // notified.
      override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks[_i].onCreate(db)
          }
        }
      }

      // The handle is stored first so the tracker setup and the callbacks run against an assigned,
      // open database.
      public override fun onOpen(db: SupportSQLiteDatabase) {
        mDatabase = db
        internalInitInvalidationTracker(db)
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks[_i].onOpen(db)
          }
        }
      }

      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        // Clears FTS sync triggers before any migration runs; onPostMigrate below restores
        // nothing.
        dropFtsSyncTriggers(db)
      }

      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // After create or migration, the live table must equal this expected layout. Any difference
      // fails the open, and the message shows both layouts.
      override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val _columnsDownloadedPosts = HashMap<String, TableInfo.Column>(13)
        // A primary-key position of 1 marks postId as the only key column; 0 means the column is
        // not part of the key.
        _columnsDownloadedPosts.put("postId", TableInfo.Column("postId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedPosts.put("postUrl", TableInfo.Column("postUrl", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedPosts.put("userName", TableInfo.Column("userName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedPosts.put("postThumb", TableInfo.Column("postThumb", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedPosts.put("desc", TableInfo.Column("desc", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedPosts.put("mediaUrls", TableInfo.Column("mediaUrls", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedPosts.put("localPaths", TableInfo.Column("localPaths", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedPosts.put("hashTags", TableInfo.Column("hashTags", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedPosts.put("postCategory", TableInfo.Column("postCategory", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedPosts.put("platform", TableInfo.Column("platform", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedPosts.put("postType", TableInfo.Column("postType", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedPosts.put("mimeType", TableInfo.Column("mimeType", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadedPosts.put("dateSaved", TableInfo.Column("dateSaved", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // Because both sets are empty, any foreign key or index found on the live table makes
        // validation fail.
        val _foreignKeysDownloadedPosts = HashSet<TableInfo.ForeignKey>(0)
        val _indicesDownloadedPosts = HashSet<TableInfo.Index>(0)
        val _infoDownloadedPosts = TableInfo("DownloadedPosts", _columnsDownloadedPosts,
            _foreignKeysDownloadedPosts, _indicesDownloadedPosts)
        val _existingDownloadedPosts = TableInfo.read(db, "DownloadedPosts")
        if (!_infoDownloadedPosts.equals(_existingDownloadedPosts)) {
          return RoomOpenHelper.ValidationResult(false, """
              |DownloadedPosts(com.calvetec.roomdb.downloads.model.Post).
              | Expected:
              |""".trimMargin() + _infoDownloadedPosts + "\n"
              + " Found:\n" + _existingDownloadedPosts)
        }
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "7f601d99fd1bbf8cc84199ebc8d2d509", "daf29630039f315d175047a600754444")
    val _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
    _sqliteConfig.name(config.name)
    _sqliteConfig.callback(_openCallback)
    return config.sqliteOpenHelperFactory.create(_sqliteConfig.build())
  }

  public override fun clearAllTables() {
    // Must run off the main thread. The delete uses Room's own transaction calls rather than a raw
    // transaction on _db.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      _db.execSQL("DELETE FROM `DownloadedPosts`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // This cleanup runs even if the delete threw; a full WAL checkpoint writes logged pages back
      // into the main file before compaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * No auto migrations are declared, so no specs are required and getAutoMigrations returns an
   * empty list.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet = HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  public override
      fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: List<Migration> = Arrays.asList()
    return _autoMigrations
  }

  override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap = HashMap<Class<*>, List<Class<*>>>()
    // PostsDao's empty list records that it has no provided type converters to supply.
    _typeConvertersMap.put(PostsDao::class.java, Collections.emptyList())
    return _typeConvertersMap
  }

  public override fun postsDao(): PostsDao = _postsDao.value
}
