package com.task

import android.provider.Settings
import instagramstub.InstagramStubServer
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
