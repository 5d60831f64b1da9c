package com.task

import com.task.ui.component.splash.SplashActivity
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SmokeTest {
    @Before
    fun storage() {
        ShadowEnvironment.addExternalDir("storage")
        android.provider.Settings.Secure.putString(null, android.provider.Settings.Secure.ANDROID_ID, "5f1d2c3b4a596877")
    }

    @Test
    fun splashStarts() {
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS)
        println("APP=" + controller.get().application + " " + Constants.DOWNLOAD_PATH)
    }
}
