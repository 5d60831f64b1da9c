/*
 * Sets up process-wide state when the application starts and provides one shared media cache to
 * the story viewer. onCreate runs in a fixed order. First it initializes DataStore and
 * SharedPrefs, because the dark_mode and device_id steps read or write SharedPrefs. Then it sets
 * the download paths and resets the temporary folder before PRDownloader starts. Ads are
 * configured last, with AdSdk initialized before the app-open ad manager is attached. provideCache
 * builds its SimpleCache lazily and keeps it for later calls.
 */
package com.task

import android.os.Build
import android.os.Environment
import android.provider.Settings

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat

import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.calvetec.adutils.AdSdk
import com.calvetec.curatedstories.utils.CuratedStoriesUtil
import com.downloader.PRDownloader
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.task.data.local.DataStore
import com.task.data.local.SharedPrefs
import com.task.utils.AdMobUtils
import com.task.utils.AdUnitIds
import com.task.utils.AnalyticsProvider
import com.task.utils.MediaScanner
import com.task.utils.deleteFile

import dagger.hilt.android.HiltAndroidApp

import hd.video.downloader.videodownloaderapp.R

import `in`.bribelix.storyview.utils.CacheProvider

import java.io.File

import timber.log.Timber

@HiltAndroidApp
class App : Hilt_App(), CacheProvider {

    companion object {
        /**
         * Only set in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var volleyRequestQueue: RequestQueue
    }

    override fun onCreate() {
        super.onCreate()
        DataStore.init(this.applicationContext)
        SharedPrefs.init(this.applicationContext)
        volleyRequestQueue = Volley.newRequestQueue(this.applicationContext)
        // The saved preference picks between forced night mode and forced day mode; it never
        // follows the system setting.
        if(SharedPrefs.getBoolean("dark_mode", false))
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        else
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        Timber.plant(Timber.DebugTree())
        // Up to API 28 the path sits under the shared external storage root, for example
        // /storage/emulated/0/Video Downloader/. Later versions use the first app-specific media
        // directory instead.
        Constants.DOWNLOAD_PATH = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P)
            Environment.getExternalStorageDirectory().absolutePath + "/Video Downloader/"
        else {
            val file: File = this.applicationContext.externalMediaDirs?.first()!!
            file.absolutePath + "/Video Downloader/"
        }
        // Example: a DOWNLOAD_PATH ending in /Video Downloader/ gives a temporary path ending in
        // /Video Downloader/.temp/.
        Constants.HIDDEN_DOWNLOAD_PATH = Constants.DOWNLOAD_PATH + ".temp/"
        // Start every launch with an empty temporary download folder
        val file = File(Constants.HIDDEN_DOWNLOAD_PATH)
        if (file.exists()) this.applicationContext.deleteFile(file)
        // mkdirs also creates any missing parent folders, including DOWNLOAD_PATH itself.
        file.mkdirs()
        PRDownloader.initialize(this.applicationContext)
        MediaScanner.app = this
        AnalyticsProvider.initialize(this.applicationContext)
        // In dark mode, ads get a dark background drawable and dark colors; otherwise AdMobUtils
        // keeps its defaults.
        if(SharedPrefs.getBoolean("dark_mode", false)){
            AdMobUtils.init(ContextCompat.getDrawable(this, R.drawable.flat_bg_dark_round),
                ContextCompat.getColor(this, com.calvetec.adutils.R.color.text_color),
                ContextCompat.getColor(this, R.color.dark_grey)
            )
        } else {
            AdMobUtils.init()
        }
        AdSdk.initialize(this, 0L, 0L)
        // The app-open ad manager is attached only when ads are enabled and only after
        // AdSdk.initialize has run.
        if (AdMobUtils.isAdsEnabled) AdSdk.attachAppOpenAdManager(AdUnitIds.forSlot(1))
        CuratedStoriesUtil.setStoryViewerActivity()
        val androidId: String = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        // This value is overwritten on every launch with the current ANDROID_ID.
        SharedPrefs.putString("device_id", androidId)
    }

    private var simpleCache: SimpleCache? = null

    @Synchronized
    override fun provideCache(): SimpleCache {
        // Only one instance is built per process. ExoPlayer locks a cache folder, so a second
        // SimpleCache on the same folder would throw. It gets a folder of its own under cacheDir,
        // because SimpleCache deletes files it does not know in its folder.
        if (this.simpleCache == null) {
            // The evictor caps the cache at 100 × 1024 × 1024 = 104,857,600 bytes and removes the
            // least recently used entries first.
            simpleCache = SimpleCache(
                File(this.cacheDir, "story_media"), LeastRecentlyUsedCacheEvictor(100L * 1024 * 1024),
                ExoDatabaseProvider(this.applicationContext)
            )
        }
        // Because the method is @Synchronized, concurrent first calls cannot build two caches, so
        // the value is non-null here.
        return this.simpleCache!!
    }
}
