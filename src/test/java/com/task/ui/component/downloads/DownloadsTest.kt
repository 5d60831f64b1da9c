/*
 * Drives the Downloads page of HomeActivity through its download flow, from hand-over to saved
 * rows and the actions on them. setUp prepares the device, the media server and phone storage
 * before it opens the page, and each test then hands downloads to HomeActivity.addDownloadingItem.
 * The tests check progress through the adapter's downloadingList and postsList, and they read
 * Posts.db directly with read-only SQLite queries. waitUntil advances the main looper in 20 ms
 * steps so that delayed work and frames run between checks. GatedServer serves one file that
 * stalls halfway, so a download can be paused or cancelled while it runs, and tearDown closes that
 * server.
 */
package com.task.ui.component.downloads

import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.calvetec.roomdb.downloads.model.Post
import com.task.Constants
import com.task.PhoneStorage
import com.task.TestDevice
import com.task.ui.component.home.HomeActivity
import com.task.ui.component.viewPosts.ViewPostActivity
import hd.video.downloader.videodownloaderapp.R
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * The Downloads page of HomeActivity: downloads handed over as the browser and paste-link pages do
 * (HomeActivity.addDownloadingItem), run through PostDownloader to a row in Posts.db and files, and
 * the saved list's actions on them.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class DownloadsTest {
    /**
     * Reassigned by each call to openDownloads, so it always holds the latest HomeActivity.
     */
    private lateinit var home: HomeActivity
    private val media = File("src/test/resources/instagram/posts")
    /**
     * Set only by the tests that use a GatedServer; null otherwise, which tearDown skips.
     */
    private var server: GatedServer? = null

    @Before
    fun setUp() {
        TestDevice.prepare()
        TestDevice.startInstagramServer()
        PhoneStorage.prepare()
        // The device, the server and storage are prepared before Home is built, so the page starts
        // with them in place.
        openDownloads()
    }

    /** Home as SplashActivity starts it on a later launch, on its Downloads page. */
    private fun openDownloads() {
        val app = RuntimeEnvironment.getApplication()
        home = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java))
            .setup().get()
        home.findViewById<View>(R.id.nav_downloads).performClick()
        // Page index 3 is where the tests expect Downloads; the browse test later expects index 0.
        waitUntil { home.findViewById<ViewPager>(R.id.vpHome).currentItem == 3 }
    }

    @After
    fun tearDown() {
        // Closing opens the gate, so a serve thread still blocked on it is released, and the
        // accept loop then ends.
        server?.close()
    }

    /** Runs the main looper, frames included, until [done] holds. */
    private fun waitUntil(done: () -> Boolean) = TestDevice.waitUntil {
        // idleFor moves the looper clock forward as well as running queued tasks, so delayed posts
        // and frames run before each check of done.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        done()
    }

    /**
     * Getters rather than stored values, so they follow home after openDownloads replaces it.
     */
    private val list get() = home.findViewById<RecyclerView>(R.id.rvSavedView)
    private val adapter get() = list.adapter as DownloadsAdapter

    private fun row(position: Int): View {
        // A row far from the screen has no view holder until the list scrolls to it and lays it
        // out.
        list.scrollToPosition(position)
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun mediaUrl(path: String) = "${System.getProperty("instagram.baseUrl")}media/posts/$path"

    /** An Instagram post of [user] as the paste-link page hands it over (platform 1). */
    private fun downloadPost(user: String, vararg paths: String): Post {
        val post = Post(postUrl = "https://www.instagram.com/p/${paths[0].substringBefore('/')}/",
            userName = user, platform = 1, postCategory = 1, postType = "POST", mimeType = "image/jpg")
        paths.forEach { post.mediaUrls.add(mediaUrl(it)) }
        // The item is keyed and named by the current time, and it carries the number of links,
        // paths.size.
        home.addDownloadingItem(DownloadingItem(System.currentTimeMillis(), "${System.currentTimeMillis()}.jpg",
            "image/jpg", post.postUrl, "", paths.size, 1920), post)
        return post
    }

    /** A file link as the browser's DownloadListener hands it over (platform 0, the page's name). */
    private fun downloadFile(url: String, name: String) {
        val post = Post(postUrl = "https://example.com/page", mimeType = "video/mp4")
        post.mediaUrls.add(url)
        home.addDownloadingItem(DownloadingItem(System.currentTimeMillis(), name, "video/mp4", "https://example.com/page"), post)
    }

    /** The userName of each row of Posts.db, newest first. */
    private fun savedRows(): List<String> {
        val file = home.getDatabasePath("Posts.db")
        // When nothing has been saved yet there is no database file, so the result is empty
        // instead of opening a file that does not exist.
        if (!file.exists()) return emptyList()
        SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT userName FROM DownloadedPosts ORDER BY dateSaved DESC", null).use {
                val rows = mutableListOf<String>()
                while (it.moveToNext()) rows += it.getString(0)
                return rows
            }
        }
    }

    private fun downloadsFolder() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)

    @Test
    fun downloadsRunToSavedRowsAndFilesNewestFirstAndOpen() {
        val post = downloadPost("bob", "CcarouselV2/1.jpg", "CcarouselV2/2.mp4")
        // addDownloadingItem adds the running row straight away, before any byte arrives.
        assertEquals(1, adapter.downloadingList.size)
        assertEquals(home.getString(R.string.downloading), home.binding.tvDownloadStatus.text.toString())
        // A finished download leaves downloadingList and shows up in postsList.
        waitUntil { adapter.downloadingList.isEmpty() && adapter.postsList.size == 1 }
        assertEquals(home.getString(R.string.downloaded), home.binding.tvDownloadStatus.text.toString())
        // Both media saved under DOWNLOAD_PATH, in the order of the post's links.
        val saved = adapter.postsList[0]
        assertEquals(2, saved.localPaths.size)
        // Each local path is paired with its source in link order; only the extension is compared
        // by name, "1.jpg" giving "jpg", and then the bytes are compared.
        saved.localPaths.zip(listOf("1.jpg", "2.mp4")).forEach { (local, source) ->
            assertTrue(local.endsWith(source.substringAfter('.')))
            assertArrayEquals(File(media, "CcarouselV2/$source").readBytes(), File(Constants.DOWNLOAD_PATH, local).readBytes())
        }
        assertEquals(listOf("bob"), savedRows())
        assertEquals("bob", row(0).text(R.id.tvTitle))

        // A file link: saved under the page's name in public Downloads, " (1)" added when taken.
        downloadsFolder().mkdirs()
        // A file already named clip.mp4 forces the name clash that yields "clip (1).mp4".
        File(downloadsFolder(), "clip.mp4").writeText("older")
        downloadFile(mediaUrl("CcarouselV2/2.mp4"), "clip.mp4")
        waitUntil { adapter.downloadingList.isEmpty() && adapter.postsList.size == 2 }
        val file = File(downloadsFolder(), "clip (1).mp4")
        assertArrayEquals(File(media, "CcarouselV2/2.mp4").readBytes(), file.readBytes())
        assertEquals(listOf("clip (1).mp4", "bob"), savedRows())
        assertEquals("clip (1).mp4", row(0).text(R.id.tvTitle))
        assertEquals("bob", row(1).text(R.id.tvTitle))

        // Open: the file in a viewer app, the post in ViewPostActivity.
        row(0).performClick()
        val view = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("video/mp4", view.type)
        assertEquals("content", view.data!!.scheme)
        // The content URI is readable by the viewer app only with this grant flag.
        assertTrue(view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        row(1).performClick()
        val open = shadowOf(home).nextStartedActivity
        assertEquals(ViewPostActivity::class.java.name, open.component!!.className)
        assertEquals(post.mediaUrls, open.getParcelableExtra<Post>("POST")!!.mediaUrls)
    }

    @Test
    fun pauseKeepsThePartAndResumeFinishesIt() {
        // 8192 bytes in a repeating 0..255 pattern, so a misplaced byte after resuming shows up in
        // the comparison.
        val server = GatedServer(ByteArray(8192) { it.toByte() }).also { this.server = it }
        downloadFile(server.url, "paused.mp4")
        // Some bytes have arrived, which means the server is now holding back the second half.
        waitUntil { adapter.downloadingList.single().downloadedSize > 0 }
        // The running row, in place of the empty state: its name, item 1 of 1, 4 of 8 KB.
        assertFalse(home.findViewById<View>(R.id.btnBrowse).isShown)
        assertEquals("paused.mp4", row(0).text(R.id.tvTitle))
        assertEquals(home.getString(R.string.downloading_current_of_total, 1, 1), row(0).text(R.id.tvDesc))
        val bar = row(0).findViewById<ProgressBar>(R.id.progress)
        // Progress is shown in KB, so 4096 of 8192 bytes reads as 4 of 8.
        assertEquals(4 to 8, bar.progress to bar.max)
        val icon = { shadowOf(row(0).findViewById<ImageView>(R.id.ivPauseResume).drawable).createdFromResId }
        assertEquals(R.drawable.ic_pause, icon())
        row(0).findViewById<View>(R.id.ivPauseResume).performClick()
        // isDownloading at 0 marks the row as paused.
        waitUntil { adapter.downloadingList.single().isDownloading == 0 }
        assertEquals(R.drawable.ic_play, icon())
        // Opening the gate lets the first response finish; served counts it even if the client has
        // already closed.
        server.gate.countDown()
        waitUntil { server.served.get() == 1 }
        // A paused download has no row in Posts.db yet.
        assertTrue(savedRows().isEmpty())

        row(0).findViewById<View>(R.id.ivPauseResume).performClick()
        waitUntil { adapter.downloadingList.isEmpty() && savedRows().size == 1 }
        // The second request asked only for the missing part.
        assertEquals(1, server.ranges.size)
        assertTrue(server.ranges[0].substringAfter("bytes=").substringBefore('-').toInt() > 0)
        // The kept part joined with the ranged rest must equal the whole body.
        assertArrayEquals(server.body, File(downloadsFolder(), "paused.mp4").readBytes())
    }

    @Test
    fun cancelRemovesTheRowAndKeepsNothing() {
        val server = GatedServer(ByteArray(8192) { it.toByte() }).also { this.server = it }
        downloadFile(server.url, "cancelled.mp4")
        waitUntil { adapter.downloadingList.single().downloadedSize > 0 }
        row(0).findViewById<View>(R.id.ivCancel).performClick()
        // Cancel takes the row off the list at once, without waiting for the transfer.
        assertTrue(adapter.downloadingList.isEmpty())
        server.gate.countDown()
        // Once the server is done, no partial file may remain in public Downloads.
        waitUntil { server.served.get() == 1 && downloadsFolder().listFiles().orEmpty().isEmpty() }
        assertTrue(savedRows().isEmpty())
        // With no row left, the empty state is back.
        waitUntil { home.findViewById<View>(R.id.btnBrowse).isShown }
        assertEquals(0, adapter.itemCount)
    }

    @Test
    fun failedDownloadRemovesItsRowAndHidesTheCard() {
        // The test expects this link to fail, so no row is saved.
        downloadPost("bob", "CcarouselV2/missing.jpg")
        assertEquals(View.VISIBLE, home.binding.cvDownloadCard.visibility)
        waitUntil { adapter.downloadingList.isEmpty() }
        assertEquals(View.GONE, home.binding.cvDownloadCard.visibility)
        assertTrue(savedRows().isEmpty())
    }

    @Test
    fun actionsSheetSharesAndDeletesBelowARunningDownloadThenBrowseGoesToTabs() {
        downloadPost("alice", "CsingleImg1/1.jpg")
        waitUntil { adapter.postsList.size == 1 }
        downloadPost("bob", "CcarouselV2/1.jpg")
        waitUntil { adapter.postsList.size == 2 }
        // postsList is newest first, so alice, saved first, sits at index 1.
        val aliceFile = File(Constants.DOWNLOAD_PATH, adapter.postsList[1].localPaths[0])
        val server = GatedServer(ByteArray(8192) { it.toByte() }).also { this.server = it }
        // The gated download keeps running, so it stays in row 0 while the older rows are used.
        downloadFile(server.url, "running.mp4")
        // Rows: the running download, then bob, then alice.
        assertEquals("alice", row(2).text(R.id.tvTitle))

        row(2).findViewById<View>(R.id.ivMenu).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvShare).performClick()
        // Share starts a chooser that wraps the ACTION_SEND intent.
        val chooser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("content", share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.scheme)

        row(2).findViewById<View>(R.id.ivMenu).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvDelete).performClick()
        waitUntil { savedRows() == listOf("bob") && adapter.postsList.size == 1 }
        // Deleting removes the saved file as well as the row.
        assertFalse(aliceFile.exists())
        assertEquals("running.mp4", row(0).text(R.id.tvTitle))
        assertEquals("bob", row(1).text(R.id.tvTitle))

        // After cancel, row 0 is bob's saved post, and that is the row whose menu opens next.
        row(0).findViewById<View>(R.id.ivCancel).performClick()
        row(0).findViewById<View>(R.id.ivMenu).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvDelete).performClick()
        waitUntil { savedRows().isEmpty() && adapter.itemCount == 0 }
        val browse = home.findViewById<View>(R.id.btnBrowse)
        assertTrue(browse.isShown)
        browse.performClick()
        // Browse turns the pager back to its first page.
        waitUntil { home.findViewById<ViewPager>(R.id.vpHome).currentItem == 0 }
    }

    @Test
    fun missingFileAsksBeforeRemovingTheRow() {
        downloadPost("alice", "CsingleImg1/1.jpg")
        waitUntil { adapter.postsList.size == 1 }
        // Only the file goes; its row stays in Posts.db.
        File(Constants.DOWNLOAD_PATH, adapter.postsList[0].localPaths[0]).delete()
        // The next launch lists the row with its file gone.
        openDownloads()
        waitUntil { adapter.postsList.size == 1 }

        row(0).performClick()
        // With the file gone, tapping starts no activity and shows a dialog instead.
        assertNull(shadowOf(home).nextStartedActivity)
        var dialog = ShadowDialog.getLatestDialog()
        assertEquals(home.getString(R.string.file_not_found_remove_from_list),
            dialog.findViewById<TextView>(R.id.textView_message).text.toString())
        // The negative button keeps the row.
        dialog.findViewById<View>(R.id.button_negative).performClick()
        waitUntil { !dialog.isShowing }
        assertEquals(1, savedRows().size)

        row(0).findViewById<View>(R.id.ivMenu).performClick()
        dialog = ShadowDialog.getLatestDialog()
        // Confirming with the positive button in the dialog opened from the menu removes the row
        // from both the database and the list.
        dialog.findViewById<View>(R.id.button_positive).performClick()
        waitUntil { !dialog.isShowing && savedRows().isEmpty() && adapter.postsList.isEmpty() }
    }

    /**
     * One file over HTTP that stops after its first half until [gate] opens, so a download can be
     * paused or cancelled midway; a "Range: bytes=N-" request gets the rest at once.
     */
    private class GatedServer(val body: ByteArray) {
        /**
         * Port 0 takes any free port, with a backlog of 50, bound to loopback only.
         */
        private val socket = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))
        val gate = CountDownLatch(1)
        /**
         * Serve threads add to these while the test thread reads them, so the list and the counter
         * are safe to share across threads.
         */
        val ranges = CopyOnWriteArrayList<String>()
        val served = java.util.concurrent.atomic.AtomicInteger()
        val url = "http://127.0.0.1:${socket.localPort}/file.mp4"

        init {
            // Each client gets its own daemon thread, so a response blocked on the gate does not
            // hold up a resume request.
            thread(isDaemon = true) {
                while (true) {
                    // After close, accept throws and the loop ends.
                    val client = try { socket.accept() } catch (e: IOException) { break }
                    thread(isDaemon = true) { client.use { serve(it) } }
                }
            }
        }

        private fun serve(client: Socket) {
            val request = client.getInputStream().bufferedReader(Charsets.ISO_8859_1)
            var from = 0
            while (true) {
                // Headers are read up to the blank line; if the stream ends before that, nothing
                // is sent.
                val line = request.readLine() ?: return
                if (line.isEmpty()) break
                if (line.startsWith("Range:", ignoreCase = true)) {
                    ranges += line
                    // "Range: bytes=4096-" sets from to 4096.
                    from = line.substringAfter("bytes=").substringBefore('-').trim().toInt()
                }
            }
            val out = client.getOutputStream()
            val status = if (from > 0) "206 Partial Content" else "200 OK"
            // Content-Length counts only the bytes from the start offset onward.
            val head = "HTTP/1.1 $status\r\nContent-Length: ${body.size - from}\r\nConnection: close\r\n\r\n"
            // For a full request half is 4096, so the first write carries bytes 0 to 4095; for a
            // ranged one half equals from, so the first write is just the header and the rest
            // follows at once.
            val half = if (from > 0) from else body.size / 2
            // One write, so that the client reads the first half at once.
            out.write(head.toByteArray() + body.copyOfRange(from, half))
            out.flush()
            // Only the unranged request waits on the gate, for at most 10 seconds.
            if (from == 0) gate.await(10, TimeUnit.SECONDS)
            // The client may have closed after a pause or cancel, so a failed write of the rest is
            // ignored.
            try {
                out.write(body, half, body.size - half)
                out.flush()
            } catch (e: IOException) {
            }
            // Counted whether or not the second write went through, so tests can wait on it.
            if (from == 0) served.incrementAndGet()
        }

        fun close() {
            // The gate opens before the socket closes, so no serve thread stays blocked for the
            // full 10 seconds.
            gate.countDown()
            socket.close()
        }
    }
}
