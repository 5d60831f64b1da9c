/*
 * Writes categories to the Categories table, replacing any row that has the same key, and runs
 * each batch in one transaction.
 */
package com.calvetec.curatedstories.data.local

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import com.calvetec.curatedstories.model.Category

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class CategoriesDao_Impl(
    __db: RoomDatabase,
) : CategoriesDao {
    private val __db: RoomDatabase

    private val __insertionAdapterOfCategory: EntityInsertionAdapter<Category>

    init {
        this.__db = __db
        this.__insertionAdapterOfCategory = object : EntityInsertionAdapter<Category>(__db) {
            // isSelected is @Ignore'd and never stored.
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `Categories` (`id`,`name`) VALUES (nullif(?, 0),?)"

            protected override fun bind(statement: SupportSQLiteStatement, entity: Category) {
                // Position 1 feeds nullif(?, 0), so an id of 0 is bound as NULL and the key is
                // left to the database, while a non-zero id replaces the row with that id.
                statement.bindLong(1, entity.id.toLong())
                statement.bindString(2, entity.name)
            }
        }
    }

    override fun insertAll(categories: List<Category>) {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            __insertionAdapterOfCategory.insert(categories)
            __db.setTransactionSuccessful()
        } finally {
            // Reached without success when insert throws, which rolls back the whole batch.
            __db.endTransaction()
        }
    }
}
