package com.task.utils

import android.content.ContentResolver
import android.content.Context
import android.provider.MediaStore
import java.io.File

/**
 * Deletes [file], and everything inside it when it is a folder.
 */
fun Context.deleteFile(file: File): Boolean = file.deleteRecursively()

/**
 * Deletes a saved file and, when a [resolver] is given, its entry in the media store, so galleries
 * stop listing it.
 */
fun deleteFile(file: File, resolver: ContentResolver?) {
    file.deleteRecursively()
    resolver?.delete(
        MediaStore.Files.getContentUri("external"),
        MediaStore.MediaColumns.DATA + "=?",
        arrayOf(file.absolutePath)
    )
}
