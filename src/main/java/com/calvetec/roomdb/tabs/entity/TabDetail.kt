package com.calvetec.roomdb.tabs.entity

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import java.io.Serializable

/**
 * A default id of 0 counts as unset, so insert assigns a new key.
 */
@Keep
@Entity(tableName = "web_details")
data class TabDetail(
    @PrimaryKey(autoGenerate = true)  @ColumnInfo(name = "id") var id: Long = 0,
    @ColumnInfo var title: String = "",
    @ColumnInfo var url: String = ""
): Serializable
