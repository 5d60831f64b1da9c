package com.calvetec.curatedstories.model

import androidx.annotation.Keep

@Keep
class Category (
    val id:Int = 0,
    val name: String,
    var isSelected: Boolean = false
        ){

    /**
     * The two-argument form always starts unselected; isSelected stays mutable afterwards.
     */
    constructor(id: Int, name: String) : this(id, name, false)

    override fun toString(): String {
        return "$name($id) $isSelected"
    }
}
