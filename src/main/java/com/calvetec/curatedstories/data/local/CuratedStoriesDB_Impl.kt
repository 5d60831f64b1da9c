/*
 * Room database implementation for three tables: CuratedUsers, UserStories, and Categories, where
 * UserStories rows point to users by userId. createOpenHelper wires a RoomOpenHelper delegate that
 * creates, drops and checks the schema. Its onOpen step records the open connection and turns on
 * foreign keys. clearAllTables wipes every table in one transaction and then compacts the file.
 * Each DAO is built on first request, bound to this database, and reused afterwards.
 * Type-converter and auto-migration queries all report that nothing is needed.
 */
package com.calvetec.curatedstories.data.local

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

import java.util.Collections

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class CuratedStoriesDB_Impl : CuratedStoriesDB() {
    /**
     * lazy in its default synchronized mode creates the DAO once, even if several threads ask at
     * the same time; later calls get the same instance.
     */
    private val _usersDao: Lazy<UsersDao> = lazy {
        UsersDao_Impl(this)
    }

    private val _storiesDao: Lazy<StoriesDao> = lazy {
        StoriesDao_Impl(this)
    }

    private val _userStoriesDao: Lazy<UserStoriesDao> = lazy {
        UserStoriesDao_Impl(this)
    }

    private val _categoriesDao: Lazy<CategoriesDao> = lazy {
        CategoriesDao_Impl(this)
    }

    /**
     * The two empty maps declare no shadow tables and no views; only the three named tables are
     * watched for changes.
     */
    override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(this,
        mutableMapOf(), mutableMapOf(), "CuratedUsers", "UserStories", "Categories")

    /**
     * assertNotMainThread throws when called on the main thread, so callers must run this in the
     * background.
     */
    override fun clearAllTables() {
        super.assertNotMainThread()
        val _db = super.openHelper.writableDatabase
        try {
            super.beginTransaction()
            // With foreign keys on, deleting users cascades to their stories; the next statement
            // still removes stories whose userId is null.
            _db.execSQL("DELETE FROM `CuratedUsers`")
            _db.execSQL("DELETE FROM `UserStories`")
            _db.execSQL("DELETE FROM `Categories`")
            super.setTransactionSuccessful()
        } finally {
            // The finally block ends the transaction even when a delete throws, and only then
            // checkpoints the WAL and vacuums.
            super.endTransaction()
            // The cursor is closed at once; only the checkpoint's side effect is wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            // SQLite cannot VACUUM inside a transaction, so the vacuum is skipped when a caller's
            // outer transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM")
            }
        }
    }

    protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // Delegate(1) declares schema version 1. The first hash after the delegate must match the
        // one written into room_master_table by createAllTables, and the second is passed as the
        // legacy hash.
        val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
            RoomOpenHelper.Delegate(1) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                // The unique index on userId also lets UserStories use userId as a foreign-key
                // parent, because SQLite requires the parent key to be unique.
                db.execSQL("CREATE TABLE IF NOT EXISTS `CuratedUsers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT NOT NULL, `username` TEXT NOT NULL, `fullName` TEXT NOT NULL, `profilePicUrl` TEXT NOT NULL, `category` TEXT NOT NULL)")
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_CuratedUsers_userId` ON `CuratedUsers` (`userId`)")
                // userId is nullable here, and ON UPDATE and ON DELETE CASCADE carry changes to a
                // user's userId, or the user's removal, over to their stories.
                db.execSQL("CREATE TABLE IF NOT EXISTS `UserStories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pk` INTEGER NOT NULL, `userId` TEXT, `caption` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `videoUrl` TEXT NOT NULL, `thumbnailUrl` TEXT NOT NULL, `takenAt` INTEGER NOT NULL, `expiringAt` INTEGER NOT NULL, `watched` INTEGER NOT NULL, FOREIGN KEY(`userId`) REFERENCES `CuratedUsers`(`userId`) ON UPDATE CASCADE ON DELETE CASCADE )")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_UserStories_userId` ON `UserStories` (`userId`)")
                db.execSQL("CREATE TABLE IF NOT EXISTS `Categories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL)")
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Categories_name` ON `Categories` (`name`)")
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // Row 42 stores the schema's identity hash, which is compared on later opens to
                // detect a schema that no longer matches.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '117b1a401ac3eb85d5b21b6f96f1ca2c')")
            }

            // Runs on destructive migration; every registered callback is told after the tables
            // are gone, and mCallbacks is null when none were added.
            override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `CuratedUsers`")
                db.execSQL("DROP TABLE IF EXISTS `UserStories`")
                db.execSQL("DROP TABLE IF EXISTS `Categories`")
                val _callbacks = mCallbacks
                if (_callbacks != null) {
                    for (_i in _callbacks.indices) {
                        _callbacks[_i].onDestructiveMigration(db)
                    }
                }
            }

            // Runs once, when the database file is first created, after the tables exist; it only
            // forwards to the registered callbacks.
            override fun onCreate(db: SupportSQLiteDatabase) {
                val _callbacks = mCallbacks
                if (_callbacks != null) {
                    for (_i in _callbacks.indices) {
                        _callbacks[_i].onCreate(db)
                    }
                }
            }

            // Runs on every open. mDatabase is set first so the database object has a connection
            // before the tracker and callbacks use it.
            override fun onOpen(db: SupportSQLiteDatabase) {
                mDatabase = db
                db.execSQL("PRAGMA foreign_keys = ON")
                // The invalidation tracker is set up before user callbacks run, so their writes
                // are tracked.
                internalInitInvalidationTracker(db)
                val _callbacks = mCallbacks
                if (_callbacks != null) {
                    for (_i in _callbacks.indices) {
                        _callbacks[_i].onOpen(db)
                    }
                }
            }

            override fun onPreMigrate(db: SupportSQLiteDatabase) {
                // Removes Room's full-text-search sync triggers before any migration step runs.
                dropFtsSyncTriggers(db)
            }

            override fun onPostMigrate(db: SupportSQLiteDatabase) {
            }

            // Builds the expected TableInfo for each table, reads the live one with
            // TableInfo.read, and stops at the first table that differs. It checks CuratedUsers,
            // then UserStories, then Categories. The failure text holds both the expected and the
            // found description.
            override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                val _columnsCuratedUsers: MutableMap<String, TableInfo.Column> =
                    HashMap<String, TableInfo.Column>(6)
                // Column arguments: name, SQL type, not-null, primary-key position (1 means the
                // first key column, 0 means not part of the key), default value, and origin.
                _columnsCuratedUsers.put("id",
                    TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCuratedUsers.put("userId",
                    TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCuratedUsers.put("username",
                    TableInfo.Column("username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCuratedUsers.put("fullName",
                    TableInfo.Column("fullName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCuratedUsers.put("profilePicUrl",
                    TableInfo.Column("profilePicUrl", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsCuratedUsers.put("category",
                    TableInfo.Column("category", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysCuratedUsers: MutableSet<TableInfo.ForeignKey> =
                    HashSet<TableInfo.ForeignKey>(0)
                val _indicesCuratedUsers: MutableSet<TableInfo.Index> =
                    HashSet<TableInfo.Index>(1)
                // Index arguments: name, unique flag, columns and their sort orders; this one must
                // match the unique index made in createAllTables.
                _indicesCuratedUsers.add(TableInfo.Index("index_CuratedUsers_userId", true,
                    listOf("userId"), listOf("ASC")))
                val _infoCuratedUsers: TableInfo = TableInfo("CuratedUsers", _columnsCuratedUsers,
                    _foreignKeysCuratedUsers, _indicesCuratedUsers)
                val _existingCuratedUsers: TableInfo = TableInfo.read(db, "CuratedUsers")
                if (!_infoCuratedUsers.equals(_existingCuratedUsers)) {
                    return RoomOpenHelper.ValidationResult(false,
                        "CuratedUsers(com.calvetec.curatedstories.model.CuratedUser).\n"
                                + " Expected:\n" + _infoCuratedUsers + "\n" + " Found:\n" + _existingCuratedUsers)
                }
                val _columnsUserStories: MutableMap<String, TableInfo.Column> =
                    HashMap<String, TableInfo.Column>(10)
                _columnsUserStories.put("id",
                    TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUserStories.put("pk",
                    TableInfo.Column("pk", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                // notNull is false here, matching the nullable userId column in the CREATE
                // statement.
                _columnsUserStories.put("userId",
                    TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUserStories.put("caption",
                    TableInfo.Column("caption", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUserStories.put("imageUrl",
                    TableInfo.Column("imageUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUserStories.put("videoUrl",
                    TableInfo.Column("videoUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUserStories.put("thumbnailUrl",
                    TableInfo.Column("thumbnailUrl", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsUserStories.put("takenAt",
                    TableInfo.Column("takenAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUserStories.put("expiringAt",
                    TableInfo.Column("expiringAt", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsUserStories.put("watched",
                    TableInfo.Column("watched", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysUserStories: MutableSet<TableInfo.ForeignKey> =
                    HashSet<TableInfo.ForeignKey>(1)
                // ForeignKey arguments: parent table, ON DELETE action, ON UPDATE action, local
                // columns, parent columns.
                _foreignKeysUserStories.add(TableInfo.ForeignKey("CuratedUsers", "CASCADE", "CASCADE",
                    listOf("userId"), listOf("userId")))
                val _indicesUserStories: MutableSet<TableInfo.Index> =
                    HashSet<TableInfo.Index>(1)
                _indicesUserStories.add(TableInfo.Index("index_UserStories_userId", false,
                    listOf("userId"), listOf("ASC")))
                val _infoUserStories: TableInfo = TableInfo("UserStories", _columnsUserStories,
                    _foreignKeysUserStories, _indicesUserStories)
                val _existingUserStories: TableInfo = TableInfo.read(db, "UserStories")
                if (!_infoUserStories.equals(_existingUserStories)) {
                    return RoomOpenHelper.ValidationResult(false,
                        "UserStories(com.calvetec.curatedstories.model.Story).\n"
                                + " Expected:\n" + _infoUserStories + "\n" + " Found:\n" + _existingUserStories)
                }
                val _columnsCategories: MutableMap<String, TableInfo.Column> =
                    HashMap<String, TableInfo.Column>(2)
                _columnsCategories.put("id",
                    TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCategories.put("name",
                    TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysCategories: MutableSet<TableInfo.ForeignKey> =
                    HashSet<TableInfo.ForeignKey>(0)
                val _indicesCategories: MutableSet<TableInfo.Index> =
                    HashSet<TableInfo.Index>(1)
                _indicesCategories.add(TableInfo.Index("index_Categories_name", true,
                    listOf("name"), listOf("ASC")))
                val _infoCategories: TableInfo = TableInfo("Categories", _columnsCategories,
                    _foreignKeysCategories, _indicesCategories)
                val _existingCategories: TableInfo = TableInfo.read(db, "Categories")
                if (!_infoCategories.equals(_existingCategories)) {
                    return RoomOpenHelper.ValidationResult(false,
                        "Categories(com.calvetec.curatedstories.model.Category).\n"
                                + " Expected:\n" + _infoCategories + "\n" + " Found:\n" + _existingCategories)
                }
                // Reached only when all three tables match their expected layout.
                return RoomOpenHelper.ValidationResult(true, null)
            }
        }, "117b1a401ac3eb85d5b21b6f96f1ca2c", "f8e0e6d18afad9bc6b435c92e2bf5c6f")
        // The file name comes from the configuration, and the open callback built above is
        // attached to it.
        val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
        // The factory carried in the configuration decides which SQLite helper actually opens the
        // file.
        val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
        return _helper
    }

    /**
     * Every DAO maps to an empty list: none of them needs a type converter.
     */
    protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>,
                List<Class<*>>>()
        _typeConvertersMap.put(UsersDao::class.java, Collections.emptyList())
        _typeConvertersMap.put(StoriesDao::class.java, Collections.emptyList())
        _typeConvertersMap.put(UserStoriesDao::class.java,
            Collections.emptyList())
        _typeConvertersMap.put(CategoriesDao::class.java,
            Collections.emptyList())
        return _typeConvertersMap
    }

    /**
     * Returns an empty set, since no auto-migration specs are required.
     */
    public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out
        AutoMigrationSpec>>()
        return _autoMigrationSpecsSet
    }

    /**
     * Returns a new empty list on each call, since no auto-migrations are defined.
     */
    public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>,
            AutoMigrationSpec>): List<Migration> {
        val _autoMigrations: MutableList<Migration> = mutableListOf()
        return _autoMigrations
    }

    /**
     * Each accessor returns the lazily built DAO, so repeated calls share one instance.
     */
    override fun usersDao(): UsersDao = _usersDao.value

    override fun storiesDao(): StoriesDao = _storiesDao.value

    override fun userStoriesDao(): UserStoriesDao = _userStoriesDao.value

    override fun categoriesDao(): CategoriesDao = _categoriesDao.value
}
