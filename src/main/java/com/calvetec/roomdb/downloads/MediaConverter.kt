/*
 * Stores Room list columns as one comma-joined string and splits them back, so an item containing
 * a comma comes back as several items.
 */
package com.calvetec.roomdb.downloads

import androidx.room.TypeConverter

class MediaConverter {
    @TypeConverter
    fun stringAsStringList(value: String?): ArrayList<String> {
        val list = mutableListOf<String>()
        // An empty string is an empty list, as stringListAsString writes it.
        if (!value.isNullOrEmpty()){
            val urls = value.split(",")
            urls.forEach {
                list.add(it)
            }
        }
        val finalList = arrayListOf<String>()
        list.forEach {
            finalList.add(it)
        }
        return finalList
    }

    @TypeConverter
    fun stringListAsString(list: ArrayList<String>?): String {
        var string = ""
        if (list!=null){
            list.forEach {
                string += it + ","
            }
        }
        // Every item gets a trailing comma, so only the last one is dropped: ["a","b"] builds
        // "a,b," and returns "a,b".
        return string.removeSuffix(",")
    }
}
