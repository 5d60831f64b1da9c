/*
 * Room DAO that bulk-inserts curated users, replacing any stored row that conflicts on a key, such
 * as the unique userId.
 */
package com.calvetec.curatedstories.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import com.calvetec.curatedstories.model.CuratedUser

@Dao
interface UsersDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(users: List<CuratedUser>)
}
