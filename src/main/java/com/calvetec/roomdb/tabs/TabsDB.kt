/*
 * Declares a Room database at schema version 1 with one entity, TabDetail, whose rows are reached
 * only through the tabsDao accessor.
 */
package com.calvetec.roomdb.tabs

import androidx.room.Database
import androidx.room.RoomDatabase

import com.calvetec.roomdb.tabs.dao.TabsDao
import com.calvetec.roomdb.tabs.entity.TabDetail

@Database(entities = [TabDetail::class], version = 1, exportSchema = false)
abstract class TabsDB : RoomDatabase() {
    abstract fun tabsDao(): TabsDao
}
