package com.calvetec.curatedstories.data.remote

import com.calvetec.curatedstories.utils.safeApiCall as curatedSafeApiCall
import com.task.TestDevice
import com.task.data.Resource as TaskResource
import com.task.data.remote.service.InstaApiService
import com.task.utils.download.RetrofitRequestHelper
import com.task.utils.safeApiCall
import instagramstub.InstagramStubServer
import java.io.IOException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import retrofit2.HttpException

/**
 * The HTTP plumbing the scrapers rest on: InstaApiService through the app's RetrofitRequestHelper
 * (SynchronousCallAdapterFactory) against the stand-in Instagram server, wrapped in safeApiCall.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class RemoteCallsTest {
    private lateinit var service: InstaApiService

    @Before
    fun setUp() {
        TestDevice.prepare()
        TestDevice.startInstagramServer()
        service = RetrofitRequestHelper().getIClient().create(InstaApiService::class.java)
    }

    /**
     * The body of a plain return type comes back synchronously as Success; a non-2xx answer is an
     * HttpException carrying its code (DataError / Failure(false, code)); anything else thrown is
     * -1 (DataError / Failure(true, -1)).
     */
    @Test
    fun synchronousCallsThroughSafeApiCall() = runBlocking {
        val ok = safeApiCall { service.getUserStories(null, InstagramStubServer.userId("alice")) }
        assertEquals("alice", ((ok as TaskResource.Success).data!!.user as Map<*, *>)["username"])
        val notFound = safeApiCall { service.getUserStories(null, 1L) }
        assertTrue(notFound is TaskResource.DataError)
        assertEquals(404, (notFound.throwable as HttpException).code())
        val offline = safeApiCall<Unit> { throw IOException("offline") }
        assertTrue(offline is TaskResource.DataError && offline.throwable is IOException)

        val refused = curatedSafeApiCall { service.getUserInfo("", 1L) } as Resource.Failure
        assertEquals(404 to false, refused.errorCode to refused.isNetworkError)
        val unreachable = curatedSafeApiCall<Unit> { throw IOException("offline") } as Resource.Failure
        assertEquals(-1 to true, unreachable.errorCode to unreachable.isNetworkError)
    }
}
