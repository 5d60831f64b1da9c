package com.calvetec.curatedstories.model

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "Categories", indices = [Index(value = ["name"], unique = true)])
class Category (
    @PrimaryKey(autoGenerate = true)
    val id:Int = 0,
    val name: String,
    @Ignore
    var isSelected: Boolean = false
        ){

    /**
     * Room can build rows through this constructor, since the ignored isSelected column is not
     * stored; rows start unselected.
     */
    constructor(id: Int, name: String) : this(id, name, false)

    override fun toString(): String {
        return "$name($id) $isSelected"
    }
}
