/*
 * Drives the paste-link page of Home as a user would: it fills in or pastes a link, taps Download,
 * then checks the resulting toasts, pager moves, Posts.db rows and saved files. setUp prepares the
 * device, starts the local Instagram server and opens Home on page 1 before each test. The tests
 * read the results straight from the database file in read-only mode. They compare saved media
 * byte for byte with the files under the resource folder the server serves from. Downloads run off
 * the main thread, so each check polls with TestDevice.waitUntil.
 */
package com.task.ui.component.pasteUrl

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.viewpager.widget.ViewPager
import com.task.Constants
import com.task.TestDevice
import com.task.data.local.SharedPrefs
import com.task.ui.component.home.HomeActivity
import hd.video.downloader.videodownloaderapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The Paste-link tab of HomeActivity (PostSaverFragment) as a user drives it, with the stand-in
 * Instagram server serving src/test/resources/instagram.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PasteLinkTest {
    /**
     * Set afresh in setUp before each test.
     */
    private lateinit var home: HomeActivity
    /**
     * A relative path, resolved against the working directory of the test run. It holds the
     * expected bytes of every served file.
     */
    private val data = File("src/test/resources/instagram")

    @Before
    fun setUp() {
        // The server must be running before Home is built, so that the download links below have
        // something to fetch from.
        TestDevice.prepare()
        TestDevice.startInstagramServer()
        val app = RuntimeEnvironment.getApplication()
        // The Intent SplashActivity builds on a later launch.
        home = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java))
            .setup().get()
        // Pager index 1 is the paste-link page. The switch is polled rather than assumed to be
        // immediate.
        home.findViewById<View>(R.id.nav_post_saver).performClick()
        TestDevice.waitUntil { home.findViewById<ViewPager>(R.id.vpHome).currentItem == 1 }
    }

    /** The Paste-link page (the web pages have views with the same ids). */
    private fun <V : View> page(id: Int): V =
        home.supportFragmentManager.fragments.filterIsInstance<PostSaverFragment>().single().requireView().findViewById(id)

    /**
     * Only fills in the field and taps Download, without waiting. Each caller decides what to wait
     * for.
     */
    private fun download(link: String) {
        page<EditText>(R.id.etPasteUrl).setText(link)
        page<View>(R.id.btnDownload).performClick()
    }

    /**
     * Returns the text of the most recent toast, or null when none has been shown.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    /** The rows of Posts.db: postUrl -> (userName, localPaths, mimeType, hashTags). */
    private fun savedPosts(): Map<String, List<String>> {
        // Before the first save the database file does not exist. An empty map lets callers poll
        // with isNotEmpty until a row appears.
        val file = home.getDatabasePath("Posts.db")
        if (!file.exists()) return emptyMap()
        SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT postUrl, userName, localPaths, mimeType, hashTags FROM DownloadedPosts", null).use {
                val rows = mutableMapOf<String, List<String>>()
                // Each row is keyed by postUrl, with columns 1 to 4 in SELECT order. The tests'
                // destructuring relies on that order. A repeated postUrl would keep only the last
                // row.
                while (it.moveToNext()) rows[it.getString(0)] = (1..4).map { i -> it.getString(i) }
                return rows
            }
        }
    }

    /** A list column as Posts.db keeps it (MediaConverter: comma-separated). */
    private fun paths(column: String) = column.split(",")

    @Test
    fun emptyAndInvalidLinksAndAnEmptyClipboardGiveToasts() {
        // An empty field and a non-URL text each give their own toast, without starting any
        // download.
        download("")
        assertEquals(home.getString(R.string.provide_a_link), toast())
        download("not a link")
        assertEquals(home.getString(R.string.invalid_link), toast())

        val clipboard = home.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // A clip with empty text counts as nothing copied.
        clipboard.setPrimaryClip(ClipData.newPlainText("", ""))
        page<View>(R.id.btnPaste).performClick()
        assertEquals(home.getString(R.string.please_copy_a_link_first), toast())
        // A copied link is pasted into the field.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "https://www.instagram.com/p/CsingleImg1/"))
        page<View>(R.id.btnPaste).performClick()
        assertEquals("https://www.instagram.com/p/CsingleImg1/", page<EditText>(R.id.etPasteUrl).text.toString())
    }

    @Test
    fun aLinkToAnotherSiteOpensInANewTab() {
        // A link to a site that is not Instagram is not downloaded. The pager switches to index 0
        // and some WebView in the window loads that address, while Posts.db stays empty.
        download("https://example.com/page")
        TestDevice.waitUntil {
            home.findViewById<ViewPager>(R.id.vpHome).currentItem == 0 &&
                webViews(home.window.decorView).any { shadowOf(it).lastLoadedUrl == "https://example.com/page" }
        }
        assertTrue(savedPosts().isEmpty())
    }

    /**
     * Walks the view tree depth-first from the decor view and collects every WebView, including
     * those of hidden tabs.
     */
    private fun webViews(view: View): List<WebView> = when (view) {
        is WebView -> listOf(view)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aOneImagePostEndsAsAFileAndARow() {
        // The query of a shared link is dropped from the saved postUrl.
        download("https://www.instagram.com/p/CsingleImg1/?igsh=abc")
        // The row appears only after the fetch and the save have finished on other threads.
        TestDevice.waitUntil { savedPosts().isNotEmpty() }
        // List destructuring maps components 1 to 4 to userName, localPaths, mimeType and
        // hashTags. getValue throws if the query had not been stripped from the key.
        val (user, localPaths, mimeType, hashTags) = savedPosts().getValue("https://www.instagram.com/p/CsingleImg1/")
        assertEquals("alice", user)
        assertEquals("image/jpg", mimeType)
        assertEquals(listOf("#sun", "#sea"), paths(hashTags))
        // localPaths holds names relative to Constants.DOWNLOAD_PATH.
        val files = paths(localPaths).map { File(Constants.DOWNLOAD_PATH, it) }
        assertEquals(1, files.size)
        // The single saved image must match the served file byte for byte.
        assertTrue(files[0].readBytes().contentEquals(File(data, "posts/CsingleImg1/1.jpg").readBytes()))
    }

    @Test
    fun aCarouselWithAVideoEndsAsFilesInOrderAndARow() {
        // A reel link on instagram.com without www.
        download("https://instagram.com/reel/CcarouselV2/")
        TestDevice.waitUntil { savedPosts().isNotEmpty() }
        val (user, localPaths) = savedPosts().getValue("https://instagram.com/reel/CcarouselV2/")
        assertEquals("bob", user)
        val files = paths(localPaths).map { File(Constants.DOWNLOAD_PATH, it) }
        // The extensions must follow carousel order, image first and then video. The byte checks
        // pair each file with its source by position.
        assertEquals(listOf("jpg", "mp4"), files.map { it.extension })
        assertTrue(files[0].readBytes().contentEquals(File(data, "posts/CcarouselV2/1.jpg").readBytes()))
        assertTrue(files[1].readBytes().contentEquals(File(data, "posts/CcarouselV2/2.mp4").readBytes()))
    }

    @Test
    fun aHighlightLinkOfALoggedInUserEndsAsAFileAndARow() {
        // What the browser stores once the user has logged in to Instagram.
        SharedPrefs.putBoolean("LOGGED_IN_INSTA", true)
        SharedPrefs.putString("COOKIES_INSTAGRAM", "sessionid=abc; ds_user_id=1")
        // The highlight id is kept as-is in the saved postUrl.
        download("https://www.instagram.com/stories/highlights/17900000000000001/")
        TestDevice.waitUntil { savedPosts().isNotEmpty() }
        // The underscore skips userName. Only the saved paths matter for a highlight.
        val (_, localPaths) = savedPosts().getValue("https://www.instagram.com/stories/highlights/17900000000000001/")
        val files = paths(localPaths).map { File(Constants.DOWNLOAD_PATH, it) }
        assertEquals(1, files.size)
        assertTrue(files[0].readBytes().contentEquals(File(data, "highlights/17900000000000001/1.jpg").readBytes()))
    }

    @Test
    fun aPostTheServerDoesNotKnowEndsInTheErrorToast() {
        // The server does not know this post, so the fetch fails. The test waits for the literal
        // error toast and then checks that no row was written.
        download("https://www.instagram.com/p/Cmissing00/")
        TestDevice.waitUntil { toast() == "Download Error" }
        assertTrue(savedPosts().isEmpty())
    }
}
