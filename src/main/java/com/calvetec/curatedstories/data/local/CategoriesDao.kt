/*
 * Room DAO for bulk-inserting categories, where a row that conflicts on a key replaces the stored
 * one.
 */
package com.calvetec.curatedstories.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import com.calvetec.curatedstories.model.Category

@Dao
interface CategoriesDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(categories: List<Category>)
}
