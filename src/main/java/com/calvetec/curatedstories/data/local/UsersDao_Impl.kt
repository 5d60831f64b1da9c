/*
 * Writes CuratedUsers rows through Room. insertAll hands the whole list to one insertion adapter,
 * which binds and runs its statement per user, all inside a single transaction.
 */
package com.calvetec.curatedstories.data.local

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import com.calvetec.curatedstories.model.CuratedUser

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class UsersDao_Impl(
    __db: RoomDatabase,
) : UsersDao {
    private val __db: RoomDatabase

    private val __insertionAdapterOfCuratedUser: EntityInsertionAdapter<CuratedUser>

    init {
        this.__db = __db
        this.__insertionAdapterOfCuratedUser = object : EntityInsertionAdapter<CuratedUser>(__db) {
            // story is @Ignore'd, so only the six table columns are written. nullif(?, 0) lets
            // SQLite assign the id.
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `CuratedUsers` (`id`,`userId`,`username`,`fullName`,`profilePicUrl`,`category`) VALUES (nullif(?, 0),?,?,?,?,?)"

            // Positions 1 to 6 follow the column order in createQuery and must change with it.
            protected override fun bind(statement: SupportSQLiteStatement, entity: CuratedUser) {
                statement.bindLong(1, entity.id.toLong())
                statement.bindString(2, entity.userId)
                statement.bindString(3, entity.username)
                statement.bindString(4, entity.fullName)
                statement.bindString(5, entity.profilePicUrl)
                statement.bindString(6, entity.category)
            }
        }
    }

    /**
     * Inserts every user in one transaction, so a failure partway rolls back the earlier rows. A
     * row that clashes on the primary key or another unique constraint is replaced, not rejected.
     * An empty list commits with no rows written.
     */
    override fun insertAll(users: List<CuratedUser>) {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            __insertionAdapterOfCuratedUser.insert(users)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }
}
