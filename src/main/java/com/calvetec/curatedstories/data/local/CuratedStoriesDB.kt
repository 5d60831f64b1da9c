/*
 * Room database over three entity types: users, stories and categories. Its four abstract getters
 * supply the DAOs that callers use, and exportSchema=false keeps no schema file.
 */
package com.calvetec.curatedstories.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import com.calvetec.curatedstories.model.Category
import com.calvetec.curatedstories.model.CuratedUser
import com.calvetec.curatedstories.model.Story

/**
 * Version 1 must equal the version passed to RoomOpenHelper.Delegate in CuratedStoriesDB_Impl.
 */
@Database(entities = [CuratedUser::class, Story::class, Category::class], version = 1, exportSchema = false)
abstract class CuratedStoriesDB : RoomDatabase() {

    abstract fun usersDao(): UsersDao

    abstract fun storiesDao(): StoriesDao

    abstract fun userStoriesDao(): UserStoriesDao

    abstract fun categoriesDao(): CategoriesDao
}
