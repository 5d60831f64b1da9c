package com.task

import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import instagramstub.InstagramStubServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.net.URI
import java.net.BindException

/**
 * What a phone has and Robolectric leaves out. Test classes run with
 * `@LazyApplication(LazyApplication.LazyLoad.ON)` and call [prepare] in `@Before`, so that App.onCreate,
 * which runs on the first use of the app, finds a mounted media directory and an ANDROID_ID.
 */
object TestDevice {

    fun prepare() {
        ShadowEnvironment.addExternalDir("storage")
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "5f1d2c3b4a596877")
    }

    /**
     * Starts the stand-in Instagram server on [folder], once per test run, on the port of the
     * `instagram.baseUrl` setting the pom gives the app.
     */
    fun startInstagramServer(folder: File = File("src/test/resources/instagram")) {
        val port = URI(System.getProperty("instagram.baseUrl")).port
        try {
            InstagramStubServer.start(port, folder)
        } catch (e: BindException) {
            // Already serving for an earlier test class.
        }
    }

    /** Runs the main looper until [done] holds, waiting for background threads up to [timeoutMs]. */
    fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            check(System.currentTimeMillis() < end) { "Timed out waiting" }
            Thread.sleep(20)
        }
    }
}

/**
 * Storage as on a phone, where Robolectric differs: public Downloads inside the external storage
 * (FileProvider's external-path), an extension map, a media store that removes what it indexed
 * (Robolectric's fake throws when nothing matches), and FileProvider's roots taken from this test's
 * folders (it keeps them in a static cache). After TestDevice.prepare().
 */
internal object PhoneStorage {
    fun prepare() {
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        ShadowEnvironment.setExternalStorageDirectory(downloads.parentFile!!.toPath())
        RuntimeEnvironment.getApplication()
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, MediaStoreOnPhone())
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4")
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** A media store with nothing indexed: a delete of a file's entry removes none. */
    private class MediaStoreOnPhone : ContentProvider() {
        override fun onCreate() = true
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
        override fun getType(uri: Uri) = null
    }
}
