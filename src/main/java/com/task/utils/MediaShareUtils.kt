@file:JvmName("MediaShareUtils")

package com.task.utils

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileNotFoundException

/**
 * Returns a content Uri for the file. An existing entry with the same display name is reused as
 * is; otherwise a new entry is inserted and the file's bytes are copied into it. Files whose
 * extension contains "mp4" go to the video collection, all others to images.
 */
@Throws(FileNotFoundException::class)
public fun insertMediaToMediaStore(
    resolver: ContentResolver,
    file: File
): Uri? {
    var uri: Uri? = null
    // Only an extension exactly equal to "mp4" gets past the MIME check below; any other extension
    // that matches here returns null there.
    if (file.extension.contains("mp4")) {
        var videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(
            MediaStore.Video.Media._ID, // video id
            MediaStore.Video.Media.DISPLAY_NAME // name of the video
        )
        // The name is passed as a bound argument, so quotes or other SQL characters in a file name
        // cannot change the query.
        val selection: String = MediaStore.Video.Media.DISPLAY_NAME + " == ?"
        val selectionArgs: Array<String> = arrayOf(file.name)
        val cursor: Cursor? = resolver.query(videoUri, projection, selection, selectionArgs, null);
        if (cursor != null) {
            val indexID: Int = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
            // A match is found by display name only, so any entry with the same name is returned,
            // whatever its content.
            if (cursor.moveToNext()) {
                val videoID: Long  = cursor.getLong(indexID);
                cursor.close();
                return ContentUris.withAppendedId(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    videoID
                );
            }else {
                cursor.close();
                val values = ContentValues().apply {
                    put(MediaStore.Video.Media.DISPLAY_NAME, file.name)
                    if (file.extension == "mp4") {
                        put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
                    } else {
                        // This return is inside an inline apply block, so it exits the whole
                        // function with null and nothing is inserted.
                        return null
                    }
                    if (SDK_INT >= Build.VERSION_CODES.Q) {
                        // Save the file in a folder which shows in the Gallery
                        put(
                            MediaStore.Video.Media.RELATIVE_PATH,
                            getRelativePath(file.name)
                        )
                        // Make the file "pending" so that it will not show up in the Gallery
                        // app until it is finished. This allows the app to write to the
                        // file directly, but other apps can't see the file in the Gallery.
                        put(MediaStore.Video.Media.IS_PENDING, 1)
                    }
                }
                val collection = if (SDK_INT >= Build.VERSION_CODES.Q) {
                    MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
                } else {
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                }
                // A failed insert throws rather than returning null.
                uri = resolver.insert(collection, values) ?:
                throw RuntimeException("MediaStore failed for some reason")
                // The whole file is read into memory first. Write errors are only printed, so the
                // Uri is returned even if the copy failed.
                resolver.openOutputStream(uri)?.use { outputStream ->
                    // Write data into the pending video.
                    try {
                        outputStream.write(file.readBytes())
                        outputStream.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // The same ContentValues is reused, so it is cleared to make the update change
                // only IS_PENDING.
                values.clear()
                if (SDK_INT >= Build.VERSION_CODES.Q) {
                    // Now that we're finished, release the "pending" status, and allow other apps
                    // to see the video in the Gallery.
                    values.put(MediaStore.Video.Media.IS_PENDING, 0)
                    resolver.update(uri, values, null, null) }
            }
        }
    } else {
        var imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(
            MediaStore.Images.Media._ID, // image id
            MediaStore.Images.Media.DISPLAY_NAME // name of the image
        )
        val selection: String = MediaStore.Images.Media.DISPLAY_NAME + " == ?"
        val selectionArgs: Array<String> = arrayOf(file.name)
        val cursor: Cursor? = resolver.query(imageUri, projection, selection, selectionArgs, null);
        if (cursor != null) {
            val indexID: Int = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            if (cursor.moveToNext()) {
                val imageID: Long  = cursor.getLong(indexID);
                cursor.close();
                return ContentUris.withAppendedId(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    imageID
                );
            }else {
                cursor.close();
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
                    // Matching is case-sensitive: "JPG" or "PNG" returns null.
                    when (file.extension) {
                        "jpg", "jpeg" -> {
                            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                        }
                        "png" -> {
                            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                        }
                        else -> {
                            return null
                        }
                    }
                    if (SDK_INT >= Build.VERSION_CODES.Q) {
                        // Save the file in a folder which shows in the Gallery
                        put(
                            MediaStore.Images.Media.RELATIVE_PATH,
                            getRelativePath(file.name)
                        )
                        // Make the file "pending" so that it will not show up in the Gallery
                        // app until it is finished. This allows the app to write to the
                        // file directly, but other apps can't see the file in the Gallery.
                        put(MediaStore.Images.Media.IS_PENDING, 1)
                    }
                }
                val collection = if (SDK_INT >= Build.VERSION_CODES.Q) {
                    MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
                } else {
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                }
                uri = resolver.insert(collection, values) ?:
                throw RuntimeException("MediaStore failed for some reason")
                resolver.openOutputStream(uri)?.use { outputStream ->
                    // Write data into the pending image.
                    try {
                        outputStream.write(file.readBytes())
                        outputStream.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                values.clear()
                if (SDK_INT >= Build.VERSION_CODES.Q) {
                    // Now that we're finished, release the "pending" status, and allow other apps
                    // to see the image in the Gallery.
                    values.put(MediaStore.Images.Media.IS_PENDING, 0)
                    resolver.update(uri, values, null, null) }
            }
        }
    }
    // This is null only when the query returned no cursor; in that case nothing is inserted.
    return uri
}

/**
 * Helper method for specifying where the file should be stored.
 */
private fun getRelativePath(name: String): String {
    // The relative path is the folder: "clip.mp4" is stored as "DCIM/clip.mp4".
    return Environment.DIRECTORY_DCIM + "/"
}
