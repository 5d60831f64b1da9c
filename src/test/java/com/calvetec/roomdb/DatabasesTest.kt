/*
 * Exercises PostsDB and TabsDB through PostsRepository and TabsRepository, with each database
 * opened by Room.databaseBuilder under its real file name. The first test saves posts and follows
 * getAllPosts through a channel to see their order and the live update after a delete. The second
 * writes a version-1 Posts.db with raw SQL before Room opens it, so MIGRATION_1_2 has to run. The
 * third closes and reopens Tabs.db to check that tabs and their edits persist. Every test runs on
 * Dispatchers.IO and closes its database.
 */
package com.calvetec.roomdb

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import com.calvetec.roomdb.downloads.PostsDB
import com.calvetec.roomdb.downloads.model.Post
import com.calvetec.roomdb.downloads.model.PostCategory
import com.calvetec.roomdb.tabs.TabsDB
import com.calvetec.roomdb.tabs.entity.TabDetail
import com.task.TestDevice
import com.task.data.PostsRepository
import com.task.data.TabsRepository
import com.task.data.remote.service.PostService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication

/**
 * Posts.db and Tabs.db opened as the app's Hilt component opens them (Room.databaseBuilder with the
 * database class, so the kept *DB_Impl and the DAOs behind it run), used through the app's
 * repositories.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class DatabasesTest {
    /**
     * A getter, so each use reads the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestDevice.prepare()
    }

    /**
     * Without this migration registered, Room cannot open the version-1 file that
     * version1PostsFileIsMigrated writes.
     */
    private fun postsDB() = Room.databaseBuilder(app, PostsDB::class.java, "Posts.db")
        .addMigrations(PostsDB.MIGRATION_1_2).build()

    private fun tabsDB() = Room.databaseBuilder(app, TabsDB::class.java, "Tabs.db").build()

    /**
     * Two media URLs and two matching local paths, so the list columns can be checked for a round
     * trip in order.
     */
    private fun post(user: String, category: Int, saved: Long) = Post(
        postUrl = "https://www.instagram.com/p/$user/", userName = user, postCategory = category,
        mediaUrls = arrayListOf("https://cdn/$user/1.jpg", "https://cdn/$user/2.mp4"),
        localPaths = arrayListOf("${user}_1.jpg", "${user}_2.mp4"), postType = "POST", dateSaved = saved
    )

    /** Saved list: every save adds a row, newest first, by category, live updates, delete by id. */
    @Test
    fun savedPostsComeNewestFirstByCategoryAndUpdateLive() = runBlocking(Dispatchers.IO) {
        val db = postsDB()
        // The PostService object has no overrides. Only the DAO-backed calls run in this test.
        val repository = PostsRepository(db.postsDao(), object : PostService {})
        // Saved out of order (1000, 3000, 2000), so only sorting by dateSaved can give new, story,
        // old.
        repository.insertPost(post("old", PostCategory.POST, 1_000))
        repository.insertPost(post("new", PostCategory.POST, 3_000))
        repository.insertPost(post("story", PostCategory.STORY, 2_000))

        // An unlimited buffer means send inside the collector never suspends, even if the test is
        // not yet receiving.
        val updates = Channel<List<Post>>(Channel.UNLIMITED)
        // Launched in the runBlocking scope. The collection never completes on its own, so it must
        // be cancelled before the test can return.
        val watcher = launch { repository.getAllPosts().collect { updates.send(it) } }
        val all = withTimeout(5_000) { updates.receive() }
        assertEquals(listOf("new", "story", "old"), all.map { it.userName })
        // Three distinct ids: each insert added its own row with a generated key.
        assertEquals(3, all.map { it.postId }.toSet().size)
        assertEquals(listOf("new_1.jpg", "new_2.mp4"), all[0].localPaths)
        assertEquals(listOf("https://cdn/new/1.jpg", "https://cdn/new/2.mp4"), all[0].mediaUrls)
        // A post saved with no hashtags reads back with none.
        assertEquals(emptyList<String>(), all[0].hashTags)

        // first() takes the current snapshot only. Filtering by POST drops the "story" row.
        val posts = repository.getPostByCategory(PostCategory.POST).first()
        assertEquals(listOf("new", "old"), posts.map { it.userName })

        // The saved list follows the table: a delete matches the row by postId alone.
        repository.deletePost(Post(postId = posts[1].postId))
        // The next item on the channel is the emission the delete caused.
        assertEquals(listOf("new", "story"), withTimeout(5_000) { updates.receive() }.map { it.userName })
        // Without this cancel, runBlocking would wait forever for the collecting child.
        watcher.cancel()
        db.close()
    }

    /**
     * A Posts.db left by the version-1 app (postCategory then held the platform, no platform
     * column) opens through MIGRATION_1_2: the value moves to platform, posts get category POST.
     */
    @Test
    fun version1PostsFileIsMigrated() = runBlocking(Dispatchers.IO) {
        // The databases folder may not exist before anything has opened a database, so it is
        // created first.
        val file = app.getDatabasePath("Posts.db").apply { parentFile!!.mkdirs() }
        // Written with plain SQLiteDatabase, so Room first meets this file as an older version.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { v1 ->
            v1.execSQL("CREATE TABLE `DownloadedPosts` (`postId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `postUrl` TEXT NOT NULL, `userName` TEXT NOT NULL, `postThumb` TEXT NOT NULL, `desc` TEXT NOT NULL, `mediaUrls` TEXT NOT NULL, `localPaths` TEXT NOT NULL, `hashTags` TEXT NOT NULL, `postCategory` INTEGER NOT NULL, `postType` TEXT NOT NULL, `mimeType` TEXT NOT NULL, `dateSaved` INTEGER NOT NULL)")
            // Each tuple holds userName, the old postCategory value (the platform), postType and
            // dateSaved. It is destructured through List's component functions.
            for ((user, platform, type, saved) in listOf(
                listOf("insta", 1, "post", 2), listOf("file", 0, "FILE", 1))) {
                // Bound in order: userName, localPaths, postCategory, postType, dateSaved.
                v1.execSQL("INSERT INTO DownloadedPosts (postUrl, userName, postThumb, desc, mediaUrls, localPaths, hashTags, postCategory, postType, mimeType, dateSaved) VALUES ('u', ?, '', '', 'm', ?, '', ?, ?, '', ?)",
                    arrayOf(user, "$user.jpg", platform, type, saved))
            }
            // Sets the file's user_version. Room compares it with PostsDB's version and runs the
            // migration on open.
            v1.version = 1
        }
        val db = postsDB()
        val posts = db.postsDao().getAll().first()
        // For example, "insta" had postCategory 1 and type "post", so it ends with platform 1 and
        // category POST. "file" had 0 and type "FILE", so it ends with platform 0 and category
        // OTHER.
        assertEquals(listOf("insta" to (1 to PostCategory.POST), "file" to (0 to PostCategory.OTHER)),
            posts.map { it.userName to (it.platform to it.postCategory) })
        // The single path stored as text reads back as a one-element list.
        assertEquals(listOf("insta.jpg"), posts[0].localPaths)
        db.close()
    }

    /** Browser tabs: kept across launches, newest first, title/url update and close by id. */
    @Test
    fun tabsAreKeptNewestFirstWithTitleUpdateAndClose() = runBlocking(Dispatchers.IO) {
        // var, so the same names can be rebound to the reopened database.
        var db = tabsDB()
        var repository = TabsRepository(db.tabsDao())
        // insertTab returns the new row's id. The later update, delete and expected list all key
        // on it.
        val home = repository.insertTab(TabDetail(title = "Home", url = ""))
        val second = repository.insertTab(TabDetail(title = "Home", url = ""))
        val third = repository.insertTab(TabDetail(title = "Home", url = ""))
        repository.updateTitleAndUrl(second, "Example", "https://example.com/")
        repository.deleteTabByID(third)
        // Closed here, so the rows checked below must come from the file.
        db.close()

        db = tabsDB()
        repository = TabsRepository(db.tabsDao())
        // third was deleted. second carries its new title and URL and comes first, newest first,
        // ahead of home.
        assertEquals(
            listOf(TabDetail(second, "Example", "https://example.com/"), TabDetail(home, "Home", "")),
            repository.getAllTabs()
        )
        db.close()
    }
}
