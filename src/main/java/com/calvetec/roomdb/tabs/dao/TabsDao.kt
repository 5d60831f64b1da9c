/*
 * Declares the Room queries on web_details: list all rows, insert one, update title and url by id,
 * and delete by id.
 */
package com.calvetec.roomdb.tabs.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

import com.calvetec.roomdb.tabs.entity.TabDetail

@Dao
interface TabsDao {
    /**
     * Larger ids come first, so the most recently inserted tabs are at the front.
     */
    @Query("SELECT * FROM web_details ORDER BY id DESC")
    fun getAllTabs(): MutableList<TabDetail>

    /**
     * Returns the row id SQLite assigned to the new tab.
     */
    @Insert
    fun insertTab(tabDetail: TabDetail): Long

    /**
     * If no row has the given id, nothing changes and no error is raised.
     */
    @Query("UPDATE web_details SET title = :title, url = :url WHERE id = :id")
    fun updateTitleAndUrl(
        id: Long,
        title: String,
        url: String
    )

    @Query("DELETE FROM web_details WHERE id = :id")
    fun deleteTabByID(
        id: Long,
    )
}
