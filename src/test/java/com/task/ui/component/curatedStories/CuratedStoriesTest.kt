package com.task.ui.component.curatedStories

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import com.calvetec.curatedstories.data.local.CuratedStoriesDB
import com.calvetec.curatedstories.model.Category
import com.calvetec.curatedstories.model.CuratedUser
import com.calvetec.curatedstories.model.Story
import com.calvetec.curatedstories.ui.celebs.StoriesAdapter
import com.calvetec.curatedstories.ui.stories.ViewStoriesActivity
import com.calvetec.roomdb.downloads.model.Post
import com.task.Constants
import com.task.TestDevice
import com.task.ui.component.home.HomeActivity
import com.task.ui.component.viewPosts.ViewPostActivity
import hd.video.downloader.videodownloaderapp.R
import `in`.bribelix.storyview.screen.StoryDisplayFragment
import `in`.bribelix.storyview.utils.CacheProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The curated stories of the Tools tab and their viewer, from rows written into the app's
 * CuratedStories.db. The stories API cannot sign its token here, so what shows is what the
 * database holds; the story media come from the stand-in server's /media/ paths.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
// A phone's screen: on Robolectric's small default one the Tools tab's native ad takes the whole page.
@Config(qualifiers = "w411dp-h891dp")
class CuratedStoriesTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private fun media(path: String) = System.getProperty("instagram.baseUrl") + "media/posts/" + path

    @Before
    fun setUp() {
        TestDevice.prepare()
        TestDevice.startInstagramServer()
        // Two categories, Ann (Music) with an image and a video story, Bob (Sports) with an image.
        val later = System.currentTimeMillis() / 1000 + 3600
        Room.databaseBuilder(app, CuratedStoriesDB::class.java, "CuratedStories.db")
            .allowMainThreadQueries().build().apply {
                categoriesDao().insertAll(listOf(Category(name = "Music"), Category(name = "Sports")))
                usersDao().insertAll(listOf(
                    CuratedUser(userId = "11", username = "ann", fullName = "Ann Music",
                        profilePicUrl = media("CsingleImg1/1.jpg"), category = "Music"),
                    CuratedUser(userId = "22", username = "bob", fullName = "Bob Sports",
                        profilePicUrl = media("CsingleImg1/1.jpg"), category = "Sports")))
                storiesDao().insertAll(listOf(
                    Story(storyPk = 101, userId = "11", caption = "", imageUrl = media("CsingleImg1/1.jpg"),
                        videoUrl = "", thumbnailUrl = media("CsingleImg1/1.jpg"), takenAt = 1, expiringAt = later),
                    Story(storyPk = 102, userId = "11", caption = "", imageUrl = media("CcarouselV2/1.jpg"),
                        videoUrl = media("CcarouselV2/2.mp4"), thumbnailUrl = media("CcarouselV2/1.jpg"),
                        takenAt = 2, expiringAt = later),
                    Story(storyPk = 201, userId = "22", caption = "", imageUrl = media("CcarouselV2/1.jpg"),
                        videoUrl = "", thumbnailUrl = media("CcarouselV2/1.jpg"), takenAt = 3, expiringAt = later)))
                close()
            }
    }

    private fun texts(list: RecyclerView): List<String> = (0 until list.childCount).map {
        list.getChildAt(it).findViewById<TextView>(R.id.tvName).text.toString()
    }

    /**
     * Home on its Tools tab once the chips and users from the database show and the loading state
     * ended after the stories API failed (its toast).
     */
    private fun toolsTab(): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java,
            Intent(app, HomeActivity::class.java)).setup().get()
        home.binding.bottomNav.selectedItemId = R.id.nav_tools
        val stories = home.findViewById<RecyclerView>(R.id.rvStories)
        TestDevice.waitUntil {
            stories.childCount == 2 && ShadowToast.getLatestToast() != null &&
                home.findViewById<View>(R.id.loading).visibility == View.GONE
        }
        return home
    }

    /** Taps [user] on the Tools tab: the interstitial shows, and once it closes the viewer is asked for. */
    private fun tapUser(user: String): Intent {
        val home = toolsTab()
        val stories = home.findViewById<RecyclerView>(R.id.rvStories)
        TestDevice.waitUntil { (stories.adapter as StoriesAdapter).mInterstitialAd != null }
        stories.getChildAt(texts(stories).indexOf(user)).performClick()
        assertNull("the ad comes first", shadowOf(home).nextStartedActivity)
        var next: Intent? = null
        TestDevice.waitUntil { shadowOf(home).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    /**
     * The app's viewer for [user], started as the Tools tab asks for it. Unless [stepped], the
     * clock runs on while the looper idles, so the stories play through to the last one.
     */
    private fun openViewer(user: String, stepped: Boolean = false): CuratedStoriesActivity {
        val next = tapUser(user)
        assertEquals(CuratedStoriesActivity::class.java.name, next.component!!.className)
        // Stepped: the clock moves only through frames(), so each story stays until a tap.
        ShadowChoreographer.setPaused(stepped)
        return Robolectric.buildActivity(CuratedStoriesActivity::class.java, next).setup().get()
            .also { frames(50) }
    }

    /** Lets [ms] of the viewer's time pass, one frame at a time. */
    private fun frames(ms: Long) = repeat((ms / 16).toInt()) { ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS) }

    /** The story page on screen. */
    private fun page(viewer: FragmentActivity): StoryDisplayFragment =
        viewer.supportFragmentManager.fragments.filterIsInstance<StoryDisplayFragment>()
            .single { @Suppress("DEPRECATION") it.userVisibleHint }

    @Test
    fun toolsTabListsDatabaseStoriesAndChipsFilter() {
        val home = toolsTab()
        val chips = home.findViewById<RecyclerView>(R.id.rvCategories)
        val stories = home.findViewById<RecyclerView>(R.id.rvStories)
        assertEquals(listOf("All", "Music", "Sports"), texts(chips))
        assertEquals(listOf("Ann Music", "Bob Sports"), texts(stories))

        chips.getChildAt(2).findViewById<View>(R.id.tvName).performClick()
        TestDevice.waitUntil { texts(stories) == listOf("Bob Sports") }
        // The tapped chip carries the selection, "All" no longer does.
        assertNotNull(chips.getChildAt(2).findViewById<View>(R.id.tvName).background)
        assertNull(chips.getChildAt(0).findViewById<View>(R.id.tvName).background)

        chips.getChildAt(0).findViewById<View>(R.id.tvName).performClick()
        TestDevice.waitUntil { texts(stories) == listOf("Ann Music", "Bob Sports") }
    }

    @Test
    fun viewerPagesThroughStoriesAndUsers() {
        val viewer = openViewer("Ann Music", stepped = true)
        // The start of each video is fetched ahead into ExoPlayer's cache, which the pages play from.
        val size = File("src/test/resources/instagram/posts/CcarouselV2/2.mp4").length()
        TestDevice.waitUntil {
            (app as CacheProvider).provideCache().getCachedBytes(media("CcarouselV2/2.mp4"), 0, size) == size
        }
        val ann = page(viewer)
        val annView = ann.requireView()
        assertEquals("Ann Music", annView.findViewById<TextView>(R.id.storyDisplayNick).text)
        assertEquals(0, viewer.progressState[0])
        assertEquals(View.VISIBLE, annView.findViewById<View>(R.id.storyDisplayImage).visibility)

        // Next: Ann's video story; previous: back to her image.
        annView.findViewById<View>(R.id.next).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(1, viewer.progressState[0])
        assertEquals(View.VISIBLE, annView.findViewById<View>(R.id.storyDisplayVideo).visibility)
        annView.findViewById<View>(R.id.previous).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(0, viewer.progressState[0])
        assertEquals(View.VISIBLE, annView.findViewById<View>(R.id.storyDisplayImage).visibility)

        // Past her last story the pager turns to Bob; previous on his first story turns back.
        annView.findViewById<View>(R.id.next).performClick()
        ShadowLooper.idleMainLooper()
        annView.findViewById<View>(R.id.next).performClick()
        frames(600)
        assertEquals(1, viewer.currentPage)
        val bobView = page(viewer).requireView()
        assertEquals("Bob Sports", bobView.findViewById<TextView>(R.id.storyDisplayNick).text)
        bobView.findViewById<View>(R.id.previous).performClick()
        frames(600)
        assertEquals(0, viewer.currentPage)
    }

    @Test
    fun moduleViewerStillOpens() {
        val next = tapUser("Bob Sports")
        val viewer = Robolectric.buildActivity(ViewStoriesActivity::class.java,
            Intent(next).setClass(app, ViewStoriesActivity::class.java)).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals("Bob Sports", page(viewer).requireView().findViewById<TextView>(R.id.storyDisplayNick).text)
    }

    private fun postRows(): List<Pair<String, String>> {
        val file = app.getDatabasePath("Posts.db")
        if (!file.exists()) return emptyList()
        SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT userName, localPaths, platform, postCategory FROM DownloadedPosts", null).use {
                val rows = ArrayList<Pair<String, String>>()
                while (it.moveToNext()) rows.add("${it.getString(0)} ${it.getInt(2)} ${it.getInt(3)}" to it.getString(1))
                return rows
            }
        }
    }

    private fun downloads(): Set<File> = File(Constants.DOWNLOAD_PATH).listFiles { f -> f.isFile }!!.toSet()

    @Test
    fun downloadSavesTheStoryFileAndPostRow() {
        val viewer = openViewer("Bob Sports")
        val before = downloads()
        viewer.findViewById<View>(R.id.ivDownload).performClick()
        TestDevice.waitUntil { postRows().isNotEmpty() }
        val (row, paths) = postRows().single()
        assertEquals("bob 1 2", row) // platform 1 (Instagram), category 2 (story)
        val saved = (downloads() - before).single()
        assertTrue(paths.contains(saved.name))
        assertEquals(File("src/test/resources/instagram/posts/CcarouselV2/1.jpg").length(), saved.length())

        // The snackbar's action opens the saved post.
        TestDevice.waitUntil { viewer.findViewById<View>(com.google.android.material.R.id.snackbar_action) != null }
        viewer.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        val view = shadowOf(viewer).nextStartedActivity
        assertEquals(ViewPostActivity::class.java.name, view.component!!.className)
        assertEquals(listOf(saved.name), view.getParcelableExtra<Post>("POST")!!.localPaths)
    }

    @Test
    fun shareSendsTheFileAndALaterDownloadCopiesIt() {
        val viewer = openViewer("Bob Sports")
        val before = downloads()
        viewer.findViewById<View>(R.id.ivShare).performClick()
        var chooser: Intent? = null
        TestDevice.waitUntil { shadowOf(viewer).nextStartedActivity?.also { chooser = it } != null }
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/*", send.type)
        assertTrue(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString().endsWith("201.jpg"))
        assertTrue(File(Constants.HIDDEN_DOWNLOAD_PATH, "201.jpg").isFile)

        viewer.findViewById<View>(R.id.ivDownload).performClick()
        TestDevice.waitUntil { postRows().isNotEmpty() }
        assertEquals("bob 1 2", postRows().single().first)
        val saved = (downloads() - before).single()
        assertEquals(File(Constants.HIDDEN_DOWNLOAD_PATH, "201.jpg").length(), saved.length())

        // Without Instagram installed, repost opens its store page.
        viewer.findViewById<View>(R.id.ivRepost).performClick()
        assertEquals("market://details?id=com.instagram.android",
            shadowOf(viewer).nextStartedActivity.data.toString())
        // With it installed, the story file goes to Instagram itself.
        val instagram = ComponentName("com.instagram.android", "com.instagram.android.Main")
        shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(instagram)
            addIntentFilterForActivity(instagram,
                IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        viewer.findViewById<View>(R.id.ivRepost).performClick()
        val repost = shadowOf(viewer).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, repost.action)
        assertEquals("com.instagram.android", repost.`package`)
    }
}
