/*
 * Room DAO that bulk-inserts stories, replacing any stored row that conflicts on a key.
 */
package com.calvetec.curatedstories.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import com.calvetec.curatedstories.model.Story

@Dao
interface StoriesDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(stories: List<Story>)
}
