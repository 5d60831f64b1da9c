/*
 * Room DAO for reading users together with their stories, filtered by one category, by several, or
 * not at all. It also lists categories and deletes expired stories. Methods marked @Transaction
 * run their statements inside one transaction.
 */
package com.calvetec.curatedstories.data.local

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.calvetec.curatedstories.model.Category
import com.calvetec.curatedstories.model.UsersWithStories

@Dao
interface UserStoriesDao {

    @Transaction
    @Query("SELECT * FROM CuratedUsers WHERE category = :category")
    fun getByCategory(category: String): List<UsersWithStories>

    /**
     * Room expands the list into the IN clause, so an empty list matches no users.
     */
    @Transaction
    @Query("SELECT * FROM CuratedUsers WHERE category IN (:categories)")
    fun getByCategories(categories: List<String>): List<UsersWithStories>

    @Query("SELECT * FROM Categories")
    fun getCategories(): List<Category>

    @Transaction
    @Query("SELECT * FROM CuratedUsers")
    fun getAllUsersWithStories(): List<UsersWithStories>

    /**
     * The comparison is strict, so a story whose expiringAt equals timestamp is kept; timestamp
     * must use the same unit as expiringAt.
     */
    @Transaction
    @Query("DELETE FROM UserStories WHERE expiringAt < :timestamp")
    fun deleteStale(timestamp: Long)
}
