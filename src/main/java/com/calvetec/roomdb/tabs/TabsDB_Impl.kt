/*
 * Implements the Room database for the single web_details table. It builds the SQLite open helper,
 * whose callback creates, drops, opens and validates that table, registers web_details with the
 * invalidation tracker, and hands out one lazily built TabsDao. Room calls createOpenHelper and
 * createInvalidationTracker while it sets the database up. onOpen then stores the open connection
 * in mDatabase and starts the tracker, so DAO access and change observers rely on that order. The
 * identity hash written into room_master_table at creation is the same string passed to
 * RoomOpenHelper, which compares the two on later opens to detect a schema that no longer matches.
 */
package com.calvetec.roomdb.tabs

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

import com.calvetec.roomdb.tabs.dao.TabsDao
import com.calvetec.roomdb.tabs.dao.TabsDao_Impl

import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

@Suppress("CAST_NEVER_SUCCEEDS", "PARAMETER_NAME_CHANGED_ON_OVERRIDE",
    "ReplaceJavaStaticMethodWithKotlinAnalog")
public class TabsDB_Impl : TabsDB() {
  /**
   * Built on the first tabsDao() call and reused afterwards, so every caller shares one DAO
   * instance.
   */
  private val _tabsDao: Lazy<TabsDao> = lazy {
    TabsDao_Impl(this)
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    // Only web_details is tracked, with no shadow or view tables, so observers are notified just
    // for writes to that table.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "web_details")
  }

  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The 1 passed to the delegate must equal the version in the @Database annotation on TabsDB.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(1) {
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // The column types and NOT NULL flags here must match the expectations in
        // onValidateSchema, or validation fails on open.
        db.execSQL("CREATE TABLE IF NOT EXISTS `web_details` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `url` TEXT NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '16f9fb74a2d59af167b087914561ac7b')")
      }

      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `web_details`")
        // Registered callbacks learn of a destructive migration only after the table is gone.
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks.get(_i).onDestructiveMigration(db)
          }
        }
      }

      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks.get(_i).onCreate(db)
          }
        }
      }

      public override fun onOpen(db: SupportSQLiteDatabase) {
        // mDatabase has to be set before the tracker is initialized, because the tracker works on
        // this connection.
        mDatabase = db
        internalInitInvalidationTracker(db)
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks.get(_i).onOpen(db)
          }
        }
      }

      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        // No FTS tables exist here, so this only clears any leftover sync triggers before a
        // migration.
        dropFtsSyncTriggers(db)
      }

      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val _columnsWebDetails: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(3)
        // The arguments are the name, the type, not-null, and primary-key position, so id is the
        // first and only key column while title and url have position 0.
        _columnsWebDetails.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWebDetails.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWebDetails.put("url", TableInfo.Column("url", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWebDetails: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesWebDetails: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoWebDetails: TableInfo = TableInfo("web_details", _columnsWebDetails,
            _foreignKeysWebDetails, _indicesWebDetails)
        val _existingWebDetails: TableInfo = TableInfo.read(db, "web_details")
        // The table read from disk must equal the expected columns, foreign keys and indices; for
        // example, a url column that allowed NULL would make them differ.
        if (! _infoWebDetails.equals(_existingWebDetails)) {
          // RoomOpenHelper treats a false result as a failed open and reports this Expected/Found
          // text.
          return RoomOpenHelper.ValidationResult(false, """
              |web_details(com.calvetec.roomdb.tabs.entity.TabDetail).
              | Expected:
              |""".trimMargin() + _infoWebDetails + """
              |
              | Found:
              |""".trimMargin() + _existingWebDetails)
        }
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "16f9fb74a2d59af167b087914561ac7b", "c8af042c95eeeeb2d241a875f97b3c89")
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  public override fun clearAllTables() {
    // Room rejects this call on the main thread.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      _db.execSQL("DELETE FROM `web_details`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // The checkpoint and VACUUM run in finally, so they happen even if the delete throws.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    // TabsDao is listed with an empty list because none of its methods need type converters.
    _typeConvertersMap.put(TabsDao::class.java, Collections.emptyList())
    return _typeConvertersMap
  }

  public override fun tabsDao(): TabsDao = _tabsDao.value

  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    // Both lists are empty because the schema has only one version and no auto migrations.
    val _autoMigrations: MutableList<Migration> = Arrays.asList()
    return _autoMigrations
  }

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }
}
