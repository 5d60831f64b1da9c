/*
 * A callback that reports a deleted Post to whatever implements it.
 */
package com.task.ui.component.downloads

import com.calvetec.roomdb.downloads.model.Post

interface ItemDeleteListener {
    fun onItemDeleted(post: Post)
}
