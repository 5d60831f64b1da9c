/*
 * Drives ImagePickActivity2 from its folder list to one picked image, with a ContentProvider
 * registered under the MediaStore authority. The provider answers every query with the same two
 * image rows in one bucket, so the folder list has one entry and the folder holds two images. The
 * lists fill in asynchronously, so after each tap the test waits with TestDevice.waitUntil for the
 * RecyclerView's adapter type and child count. It then checks Back and the result Intent.
 */
package com.qualenix.activity

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import androidx.recyclerview.widget.RecyclerView
import com.qualenix.adapter.ImageDirectoryAdapter
import com.qualenix.adapter.ImagePickAdapter
import com.qualenix.filter.entity.ImageFile
import com.task.TestDevice
import hd.video.downloader.videodownloaderapp.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ImagePickActivity2Test {

    /** The device's MediaStore, holding two images in one folder. */
    class MediaStoreImages : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?,
                           selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
            // Columns are keyed by name. getValue throws for any projected column not in this map,
            // so the activity's query must ask only for these three.
            val rows = mapOf(
                MediaStore.Images.Media.DATA to listOf("/sdcard/DCIM/Camera/b.jpg", "/sdcard/DCIM/Camera/a.jpg"),
                MediaStore.Images.Media.BUCKET_ID to listOf("7", "7"),
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME to listOf("Camera", "Camera")
            )
            // The cursor's columns follow the caller's projection order. A null projection fails
            // on the !! below.
            return MatrixCursor(projection).apply {
                // Two rows, b.jpg first, then a.jpg.
                for (i in 0..1) addRow(projection!!.map { rows.getValue(it)[i] })
            }
        }
        /**
         * The activity only reads, so the write and type methods return null or 0.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
    }

    @Before
    fun setUp() {
        TestDevice.prepare()
        // Queries to any MediaStore URI now reach this provider.
        Robolectric.setupContentProvider(MediaStoreImages::class.java, MediaStore.AUTHORITY)
        // Granted up front, so the activity loads images without asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    @Test
    fun picksAnImageFromItsFolder() {
        // MaxNumber 1, so the first image tapped completes the pick.
        val activity = Robolectric.buildActivity(ImagePickActivity2::class.java,
            Intent(RuntimeEnvironment.getApplication(), ImagePickActivity2::class.java).putExtra("MaxNumber", 1)
        ).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_image_pick)
        TestDevice.waitUntil { list.adapter is ImageDirectoryAdapter && list.childCount == 1 }

        // A folder opens into its images; Back returns to the folders.
        list.getChildAt(0).performClick()
        TestDevice.waitUntil { list.adapter is ImagePickAdapter && list.childCount == 2 }
        // Back from the image list returns to the folders instead of finishing.
        activity.onBackPressed()
        TestDevice.waitUntil { list.adapter is ImageDirectoryAdapter && list.childCount == 1 }
        assertEquals(false, activity.isFinishing)

        list.getChildAt(0).performClick()
        TestDevice.waitUntil { list.adapter is ImagePickAdapter && list.childCount == 2 }
        // Child 1 turns out to be a.jpg, the second row the provider returns.
        list.getChildAt(1).performClick()

        assertEquals(true, activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The picked files come back as ImageFile parcelables under this key.
        val picked = shadowOf(activity).resultIntent.getParcelableArrayListExtra<ImageFile>("ResultPickImage")!!
        assertEquals(listOf("/sdcard/DCIM/Camera/a.jpg"), picked.map { it.path })
    }
}
