package com.calvetec.curatedstories.data.repository

import androidx.room.Room
import com.calvetec.curatedstories.data.local.CuratedStoriesDB
import com.calvetec.curatedstories.data.remote.Resource
import com.calvetec.curatedstories.data.remote.StoryRemoteDataSource
import com.calvetec.curatedstories.data.remote.SynchronousCallAdapterFactory
import com.calvetec.curatedstories.model.CuratedUser
import com.calvetec.curatedstories.model.Story
import com.calvetec.curatedstories.model.UsersWithStories
import com.sun.net.httpserver.HttpServer
import com.task.TestDevice
import java.net.InetSocketAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * StoryRepository as the app's view model component builds it (Gson, SynchronousCallAdapterFactory,
 * the DAOs of CuratedStories.db from Room.databaseBuilder), with the stories API answered by a
 * local JDK server.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class StoryRepositoryTest {
    private lateinit var server: HttpServer
    private lateinit var db: CuratedStoriesDB
    private lateinit var repository: StoryRepository
    /**
     * Status every handler answers with. A test sets it before fetching, and any value but 200
     * replaces the JSON with a body that holds only statusCode.
     */
    private var status = 200
    /**
     * Bodies of story requests in arrival order. The category list path adds nothing here.
     */
    private val storyBodies = mutableListOf<String>()
    /**
     * Unix seconds taken when the test instance is built. Story taken and expiry times are offsets
     * from it, so a story's live or expired state does not depend on the wall clock.
     */
    private val now = System.currentTimeMillis() / 1000

    @Before
    fun setUp() {
        TestDevice.prepare()
        val app = RuntimeEnvironment.getApplication()
        // Port 0 lets the system pick a free port. The Retrofit base URL below reads that port
        // back from server.address, so the server has to exist before the client is built.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // One context catches every path under /story. The category list path gets the fixed
        // two-category answer, and any other path is handled as a story request.
        server.createContext("/story") { exchange ->
            val json = if (exchange.requestURI.path == "/story/category/list") {
                """{"statusCode":200,"result":{"categoryList":["music","sports"]}}"""
            } else {
                // The body is read only in this branch, so storyBodies never holds category
                // requests.
                storyBodies += exchange.requestBody.readBytes().decodeToString()
                """{"statusCode":200,"result":[${user("u1", "One", 11, 12)},${user("u2", "Two", 21)}]}"""
            }
            // For example, status 401 sends the body {"statusCode":401} with HTTP code 401, and
            // the story JSON is not sent.
            val body = (if (status == 200) json else """{"statusCode":$status}""").toByteArray()
            // The length is the exact body size, so the response has a fixed length. Closing the
            // stream in use ends the exchange.
            exchange.sendResponseHeaders(status, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        // DAO calls that block are kept off the test thread: seed and the category insert wrap
        // them in Dispatchers.IO.
        db = Room.databaseBuilder(app, CuratedStoriesDB::class.java, "CuratedStories.db").build()
        val retrofit = Retrofit.Builder()
            .baseUrl("http://127.0.0.1:${server.address.port}/")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(SynchronousCallAdapterFactory())
            .build()
        // The arguments go in this order: the remote source, then the users, stories, userStories
        // and categories DAOs.
        repository = StoryRepository(StoryRemoteDataSource(retrofit), db.usersDao(), db.storiesDao(),
            db.userStoriesDao(), db.categoriesDao())
    }

    /**
     * Runs after every test, even when an assertion fails, so the database is closed and the port
     * is freed before the next test.
     */
    @After
    fun tearDown() {
        db.close()
        server.stop(0)
    }

    /** The API's user JSON: stories come without userId, the repository links them. */
    private fun user(id: String, name: String, vararg pks: Long) =
        """{"userId":"$id","username":"$name","fullName":"$name","profilePicUrl":"http://p/$id.jpg","category":"music","story":[""" +
            pks.joinToString(",") {
                """{"storyPk":$it,"caption":"c$it","imageUrl":"http://m/$it.jpg","videoUrl":"","thumbnailUrl":"","takenAt":${now - 60},"expiringAt":${now + 3600}}"""
            } + "]}"

    /** Seeds the cache: user u1 with one live story and one that expired. */
    private fun seed() = runBlocking(Dispatchers.IO) {
        // The cached user u1, in category music. This row is where the cached "music" category in
        // the first test comes from.
        db.usersDao().insertAll(listOf(CuratedUser(0, "u1", "One", "One", "http://p/u1.jpg", "music")))
        // The last argument is the expiry. Story 1 ends at now + 60 and story 2 at now - 1, so
        // only storyPk 1 should survive the purge.
        db.storiesDao().insertAll(listOf(
            Story(0, 1, "u1", "live", "http://m/1.jpg", "", "", now - 60, now + 60),
            Story(0, 2, "u1", "expired", "http://m/2.jpg", "", "", now - 90_000, now - 1)))
    }

    /**
     * Casting to Success makes a Loading or Failure item fail the test. Each user becomes a pair
     * of userId and its storyPk list, and a missing user or missing stories fails on !!.
     */
    private fun Resource<List<UsersWithStories?>>?.users() =
        (this as Resource.Success).value.map { it!!.user!!.userId to it.stories!!.map { s -> s.storyPk } }

    /** Cache first (expired stories purged), then Loading, then the stored rows of the response. */
    @Test
    fun cachedStoriesShowFirstThenRefreshedRows() = runBlocking {
        // The test's handler checks nothing, so no request runs here; the seed only fills the
        // cache.
        seed()
        val emitted = repository.fetchCuratedStories(listOf("music"), true).toList()
        // Exactly three items: cache, Loading and refreshed rows, with no extra emissions.
        assertEquals(3, emitted.size)
        assertEquals(listOf("u1" to listOf(1L)), emitted[0].users())
        assertEquals(Resource.Loading, emitted[1])
        // Seeded storyPk 1 is gone from u1 and replaced by 11 and 12 from the response, so a
        // refresh replaces the cached stories instead of merging them.
        assertEquals(listOf("u1" to listOf(11L, 12L), "u2" to listOf(21L)), emitted[2].users())
        // The list overload posts the category as a form body.
        assertEquals("category=music", storyBodies.last())

        // A second refresh replaces each user's stories instead of adding them again.
        val again = repository.fetchCuratedStories("music", true).toList()
        // The cache the second call shows first already equals the previous refresh.
        assertEquals(listOf("u1" to listOf(11L, 12L), "u2" to listOf(21L)), again[0].users())
        assertEquals(again[0].users(), again[2].users())
        // fetchAllStories emits one item only, and it shows the same stored rows.
        assertEquals(again[2].users(), repository.fetchAllStories().toList().single().users())

        // The users' categories were stored with them; the category list adds the API's.
        val categories = repository.fetchCategories().toList()
        // Before the request, only the category stored with the users is known.
        assertEquals(listOf("music"), (categories[0] as Resource.Success).value.map { it.name })
        assertEquals(Resource.Loading, categories[1])
        // After the request, "sports" from the API is added to "music".
        assertEquals(listOf("music", "sports"), (categories[2] as Resource.Success).value.map { it.name })
        val cached = repository.fetchCategories().toList()[0] as Resource.Success
        // Sorted because only the content of the cached list is asserted, not its order.
        assertEquals(listOf("music", "sports"), cached.value.map { it.name }.sorted())
    }

    /**
     * The API refuses the request (the token cannot be signed here): the failure follows Loading,
     * so the spinner ends, and the cached rows stay.
     */
    @Test
    fun refusedRequestEndsWithFailureAfterLoadingAndKeepsCache() = runBlocking {
        seed()
        withContext(Dispatchers.IO) {
            // Inserted directly, because in this test no story refresh succeeds to store a
            // category.
            db.categoriesDao().insertAll(listOf(com.calvetec.curatedstories.model.Category(name = "music")))
        }
        // From here on every request, including the category list, is answered with 401.
        status = 401
        val categories = repository.fetchCategories().toList()
        assertEquals(listOf("music"), (categories[0] as Resource.Success).value.map { it.name })
        assertEquals(Resource.Loading, categories[1])
        // The HTTP code 401 is carried through, and isNetworkError is false because the server did
        // answer.
        assertEquals(401 to false, (categories[2] as Resource.Failure).let { it.errorCode to it.isNetworkError })
        assertEquals(3, categories.size)

        // The string overload and the list overload go through the same sequence.
        for (stories in listOf(repository.fetchCuratedStories("music", true).toList(),
                repository.fetchCuratedStories(listOf("music"), true).toList())) {
            assertEquals(listOf("u1" to listOf(1L)), stories[0].users())
            assertEquals(Resource.Loading, stories[1])
            assertTrue(stories[2] is Resource.Failure)
            assertEquals(3, stories.size)
        }
        // Only the seeded live story stays: the failed refresh deleted nothing, and the expired
        // row was purged earlier.
        assertEquals(listOf("u1" to listOf(1L)), repository.fetchAllStories().toList().single().users())
    }
}
