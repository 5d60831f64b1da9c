/*
 * Drives the saved-post viewer under Robolectric. setUp opens HomeActivity, switches to the
 * downloads section and queues a two-media post through addDownloadingItem: a jpg, then an mp4,
 * both served by the server TestDevice starts. It then waits for the saved list's single row,
 * clicks it, and builds ViewPostActivity from the intent that click recorded. The tests read the
 * pager, its position indicator and its ViewPostFragment pages, and press the share, delete and
 * expand controls. waitUntil, page and savedCount hold each check back until the main looper has
 * finished the asynchronous work.
 */
package com.task.ui.component.viewPosts

import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.calvetec.roomdb.downloads.model.Post
import com.google.android.exoplayer2.ui.PlayerView
import com.task.Constants
import com.task.TestDevice
import com.task.ui.component.downloads.DownloadingItem
import com.task.ui.component.downloads.DownloadsAdapter
import com.task.PhoneStorage
import com.task.ui.component.home.HomeActivity
import hd.video.downloader.videodownloaderapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * ViewPostActivity as the saved list opens it, on a two-item post (an image and a video) downloaded
 * from the stand-in Instagram server.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ViewPostTest {
    /**
     * The activity the viewer is launched from; savedCount also takes its database path from it.
     */
    private lateinit var home: HomeActivity
    private lateinit var view: ViewPostActivity

    /** Runs the main looper, frames included, until [done] holds. */
    private fun waitUntil(done: () -> Boolean) = TestDevice.waitUntil {
        // Each poll advances the main looper's clock by 20 ms, so posted and delayed work, frames
        // included, runs between checks of done.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        done()
    }

    /**
     * Counts rows straight from Posts.db opened read-only, so the count reflects what the app
     * committed to disk; use closes both the cursor and the database, even when the query throws.
     */
    private fun savedCount(): Int =
        SQLiteDatabase.openDatabase(home.getDatabasePath("Posts.db").path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT count(*) FROM DownloadedPosts", null).use { it.moveToFirst(); it.getInt(0) }
        }

    @Before
    fun setUp() {
        // The device and the Instagram server are prepared before HomeActivity is built, so its
        // first download finds them in place.
        TestDevice.prepare()
        TestDevice.startInstagramServer()
        PhoneStorage.prepare()
        val app = RuntimeEnvironment.getApplication()
        home = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java))
            .setup().get()
        // Shows the downloads section, which puts rvSavedView on screen for the wait below.
        home.findViewById<View>(R.id.nav_downloads).performClick()
        // The instagram.baseUrl property ends in a slash. Listing the jpg before the mp4 makes
        // page 0 the image and page 1 the video.
        val media = "${System.getProperty("instagram.baseUrl")}media/posts/CcarouselV2/"
        val post = Post(postUrl = "https://www.instagram.com/p/CcarouselV2/", userName = "bob",
            platform = 1, postCategory = 1, postType = "POST", mimeType = "image/jpg")
        post.mediaUrls.addAll(listOf(media + "1.jpg", media + "2.mp4"))
        // Hands the item and its post to home, which downloads the media and stores the post.
        home.addDownloadingItem(DownloadingItem(System.currentTimeMillis(), "post.jpg", "image/jpg",
            post.postUrl, "", 2, 1920), post)
        val list = home.findViewById<RecyclerView>(R.id.rvSavedView)
        // Waits for two things. The adapter must hold the one saved post, and row 0 must have a
        // laid-out view holder; until then findViewHolderForAdapterPosition returns null and the
        // click would fail.
        waitUntil { (list.adapter as DownloadsAdapter).postsList.size == 1 && list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The row click only records an intent on the shadow. Building from nextStartedActivity
        // starts the viewer with that intent's extras, including the "POST" parcelable the second
        // test reads.
        view = Robolectric.buildActivity(ViewPostActivity::class.java, shadowOf(home).nextStartedActivity)
            .setup().get()
        // Clears the dialogs created during setup, so getLatestDialog in the tests returns one
        // opened by the viewer.
        ShadowDialog.reset()
    }

    private val pager get() = view.findViewById<ViewPager>(R.id.viewPager)
    private val indicator get() = view.findViewById<TextView>(R.id.indicatorTv).text.toString()
    /** The page at [position]: the pager adds its fragments in page order. */
    private fun page(position: Int): View {
        // Re-read on every poll because the pager adds its fragments lazily; the type filter
        // ignores any other fragments in the manager.
        val pages = { view.supportFragmentManager.fragments.filterIsInstance<ViewPostFragment>() }
        // Waits until the fragment at position exists and has created its view, so requireView
        // cannot throw.
        waitUntil { pages().size > position && pages()[position].view != null }
        return pages()[position].requireView()
    }

    @Test
    fun pagesThroughTheImageAndTheVideo() {
        // The indicator shows the 1-based page over the page count: page 0 of two media reads
        // "1/2".
        assertEquals("1/2", indicator)
        val image = page(0)
        assertEquals("bob", image.findViewById<TextView>(R.id.tvUserName).text.toString())
        assertEquals(View.VISIBLE, image.findViewById<View>(R.id.rlImageView).visibility)
        assertEquals(View.GONE, image.findViewById<View>(R.id.videoView).visibility)

        // The indicator follows the page change asynchronously, hence the wait for "2/2" before
        // the page is read.
        pager.currentItem = 1
        waitUntil { indicator == "2/2" }
        val video = page(1)
        assertEquals(View.GONE, video.findViewById<View>(R.id.rlImageView).visibility)
        assertEquals(View.VISIBLE, video.findViewById<View>(R.id.videoView).visibility)
        // Showing the video page attaches a player to its PlayerView.
        assertNotNull(video.findViewById<PlayerView>(R.id.videoView).player)
        video.findViewById<View>(R.id.expand_video).performClick()
        // Expanding opens a dialog; the wait passes only once that dialog is showing.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
    }

    @Test
    fun sharesTheShownPageAndDeletesThePost() {
        // localPaths holds names relative to Constants.DOWNLOAD_PATH, in media order, so index 1
        // is the video file.
        val post = view.intent.getParcelableExtra<Post>("POST")!!
        val files = post.localPaths.map { File(Constants.DOWNLOAD_PATH, it) }
        assertTrue(files.all { it.exists() })

        // Sharing acts on the page shown, so the pager moves to page 1 to expect the video.
        pager.currentItem = 1
        waitUntil { indicator == "2/2" }
        view.findViewById<View>(R.id.ivWhatsapp).performClick()
        val whatsapp = shadowOf(view).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, whatsapp.action)
        assertEquals("com.whatsapp", whatsapp.`package`)
        assertEquals("video/*", whatsapp.type)
        val stream = whatsapp.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertTrue(stream.toString().endsWith(post.localPaths[1]))
        // ivMore sends the same share through a system chooser instead of a fixed package.
        view.findViewById<View>(R.id.ivMore).performClick()
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(view).nextStartedActivity.action)

        // Delete asks for confirmation first. The positive button then removes the row and the
        // files and finishes the activity.
        view.findViewById<View>(R.id.ivDelete).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(view.getString(R.string.delete_post_confirm),
            dialog.findViewById<TextView>(R.id.textView_message).text.toString())
        dialog.findViewById<View>(R.id.button_positive).performClick()
        // Both must hold: the activity is finishing and DownloadedPosts is empty.
        waitUntil { view.isFinishing && savedCount() == 0 }
        assertFalse(files.any { it.exists() })
    }
}
