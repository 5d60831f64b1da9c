/*
 * Compares two Post lists for DiffUtil, matching items by postId. Because areContentsTheSame
 * returns false, every matched item counts as changed and is rebound.
 */
package com.task.ui.component.downloads

import androidx.recyclerview.widget.DiffUtil

import com.calvetec.roomdb.downloads.model.Post

class PostsDiffUtilCallback(private val oldList: List<Post>, private val newList: List<Post>) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].postId == newList[newItemPosition].postId
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return false

    }
}
