/*
 * Walks the app's start screens under Robolectric. launcher() resolves the manifest's launch
 * Intent to SplashActivity, and follow() builds whatever activity a screen started last, so each
 * test moves from screen to screen as the system would. The SharedPrefs flags isFirstLaunch and
 * STORAGE_PERM_GRANTED choose the path: terms and Continue on a first launch, automatic moves
 * later. idle() advances the main looper's clock so the splash timers and ad callbacks fire.
 * askPermission plays the system permission dialog by returning a result to the activity, and the
 * last test checks what App.onCreate sets up.
 */
package com.task.ui.component

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.task.Constants
import com.task.TestDevice
import com.task.data.local.SharedPrefs
import com.task.ui.component.home.HomeActivity
import com.task.ui.component.permission.PermissionActivity
import com.task.ui.component.settings.SettingsActivity
import com.task.ui.component.slider.SliderActivity
import com.task.ui.component.splash.SplashActivity
import hd.video.downloader.videodownloaderapp.R
import `in`.bribelix.storyview.utils.CacheProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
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
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.concurrent.CyclicBarrier
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The start of the app: App.onCreate, the launcher SplashActivity (first and later launches),
 * PermissionActivity, the SliderActivity tutorial and SettingsActivity, each started as the app
 * starts it (the manifest's launcher, then the Intents the screens start).
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class StartTest {

    @Before
    fun setUp() {
        // Must run before anything touches app, because the lazy application runs App.onCreate on
        // first use.
        TestDevice.prepare()
    }

    /**
     * A getter, so the first read is what starts the lazy application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The launcher activity from the manifest, as the home screen starts it (not yet idled). */
    private fun launcher() = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.let {
        // Fails if the manifest's launcher activity changes.
        assertEquals(SplashActivity::class.java.name, it.component!!.className)
        // The controller is returned without lifecycle calls, so a test can pick setup() or step
        // through create, start and resume.
        Robolectric.buildActivity(SplashActivity::class.java, it)
    }

    /** Builds the activity [from] started last, checking its class. */
    private fun <T : Activity> follow(from: Activity, type: Class<T>): T {
        // nextStartedActivity removes the Intent from the shadow's queue. A second call returns a
        // later start or null, which the assertNull checks rely on.
        val next = shadowOf(from).nextStartedActivity
        // Null-safe, so a missing start fails as a class mismatch rather than an NPE.
        assertEquals(type.name, next?.component?.className)
        return Robolectric.buildActivity(type, next).setup().get()
    }

    private fun laterLaunch(storageGranted: Boolean) {
        // Touches app so App.onCreate has run before these flags are written.
        app
        // isFirstLaunch false hides the terms and skips the Continue step.
        SharedPrefs.putBoolean("isFirstLaunch", false)
        SharedPrefs.putBoolean("STORAGE_PERM_GRANTED", storageGranted)
    }

    /**
     * Moves the looper clock forward by the given seconds, running every delayed post that falls
     * due.
     */
    private fun idle(seconds: Long) = ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS)

    private fun firstLaunchToPermission(): PermissionActivity {
        // Prefs are fresh here, so this is a first launch.
        val splash = launcher().setup().get()
        splash.binding.btnContinue.performClick()
        // One second is enough for the ad-dismissal path to start the next screen.
        idle(1)
        return follow(splash, PermissionActivity::class.java)
    }

    /**
     * Taps Grant access, then answers the system's permission dialog (asked for with request code
     * 101) as the system does: one result for each name asked for, no names when it is cancelled.
     */
    private fun askPermission(permission: PermissionActivity, grant: Boolean, cancel: Boolean = false) {
        permission.binding.btnGrantAccess.performClick()
        // requestPermissions shows up as a started activity with the request-permissions action.
        val dialog = shadowOf(permission).nextStartedActivity
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, dialog.action)
        val request = shadowOf(permission).lastRequestedPermission
        assertEquals(101, request.requestCode)
        assertTrue(Manifest.permission.READ_EXTERNAL_STORAGE in request.requestedPermissions)
        // The grant is recorded in the shadow application before the result arrives, so permission
        // checks agree with the answer.
        if (grant) shadowOf(app).grantPermissions(*request.requestedPermissions)
        // A cancelled dialog returns empty name and result arrays.
        val names = if (cancel) arrayOf() else request.requestedPermissions
        val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // The answer returns as the dialog activity's result, with names and results in the extras
        // the platform reads.
        shadowOf(permission).receiveResult(dialog, Activity.RESULT_OK, Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(names.size) { result }))
    }

    private fun grant(permission: PermissionActivity) {
        askPermission(permission, grant = true)
    }

    /**
     * Asserts a view Intent for exactly url.
     */
    private fun Intent.viewsUrl(url: String) {
        assertEquals(Intent.ACTION_VIEW, action)
        assertEquals(url, dataString)
    }

    @Test
    fun firstLaunchShowsTermsWithTwoLinksAndContinueLeadsToPermission() {
        val splash = launcher().setup().get()
        val terms = splash.binding.tvTermsAndPolicy
        assertEquals(View.VISIBLE, terms.visibility)
        assertEquals(View.VISIBLE, splash.binding.btnContinue.visibility)
        // The visible text is the plain string resource; the links are spans over it.
        assertEquals(splash.getString(R.string.by_continuing_you_agree_to_our_privacy_policy), terms.text.toString())
        // The two links cover their words and open the built-in addresses (no remote values).
        val text = terms.text as Spanned
        // Sorted by start offset, so index 0 is the link that comes first in the text.
        val links = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        assertEquals(listOf("Terms of Use", "Privacy Policy"),
            links.map { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() })
        // Each link click starts a view Intent, which is read and removed right after.
        links[0].onClick(terms)
        shadowOf(splash).nextStartedActivity.viewsUrl("https://legal.example/terms")
        links[1].onClick(terms)
        shadowOf(splash).nextStartedActivity.viewsUrl("https://legal.example/privacy")

        // Nothing moves on by itself on first launch, however long the user reads.
        idle(10)
        // No timer started a screen during the ten seconds.
        assertNull(shadowOf(splash).nextStartedActivity)
        assertFalse(splash.isFinishing)

        // Continue shows the preloaded ad; its dismissal leads to Permission with the tutorial flag.
        splash.binding.btnContinue.performClick()
        // The progress bar shows while the ad is up.
        assertEquals(View.VISIBLE, splash.binding.progressBar.visibility)
        idle(1)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(PermissionActivity::class.java.name, next.component!!.className)
        // The tutorial flag starts here on a first launch and travels on to Home.
        assertTrue(next.getBooleanExtra("SHOW_TUTORIAL", false))
        assertTrue(splash.isFinishing)
        // The default here is true, so false proves Continue wrote the flag.
        assertFalse(SharedPrefs.getBoolean("isFirstLaunch", true))
        // Only one screen is started.
        idle(10)
        // Neither the ad nor a timer starts a second screen.
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun continueBeforeTheAdArrivesGoesOnAtTheTimeout() {
        // Continue is tapped before the splash ad has answered: the timer takes the user on, even
        // though the ad (kept, not shown) arrives meanwhile.
        val splash = launcher().create().start().resume().get()
        splash.binding.btnContinue.performClick()
        idle(1)
        // After one second nothing has started, unlike the ad-driven path.
        assertNull(shadowOf(splash).nextStartedActivity)
        idle(4)
        // The timeout falls between one and five seconds after Continue.
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(PermissionActivity::class.java.name, next?.component?.className)
        assertTrue(next.getBooleanExtra("SHOW_TUTORIAL", false))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun laterLaunchGoesOnAfterTheAdToHomeOrToPermissionWhileStorageIsNotGranted() {
        laterLaunch(storageGranted = true)
        val splash = launcher().setup().get()
        // No terms on later launches.
        assertEquals(View.GONE, splash.binding.tvTermsAndPolicy.visibility)
        assertEquals(View.GONE, splash.binding.btnContinue.visibility)
        idle(1)
        val home = shadowOf(splash).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        // Later launches do not pass the tutorial flag.
        assertFalse(home.getBooleanExtra("SHOW_TUTORIAL", false))
        assertTrue(splash.isFinishing)
        // The ad's dismissal drove it: the timeout starts nothing more.
        idle(10)
        assertNull(shadowOf(splash).nextStartedActivity)

        // Storage is no longer granted, so the next launch goes to Permission instead of Home.
        SharedPrefs.putBoolean("STORAGE_PERM_GRANTED", false)
        val again = launcher().setup().get()
        idle(1)
        val permission = shadowOf(again).nextStartedActivity
        assertEquals(PermissionActivity::class.java.name, permission.component!!.className)
        // Permission gets no tutorial flag on a later launch either.
        assertFalse(permission.getBooleanExtra("SHOW_TUTORIAL", false))
    }

    @Test
    fun permissionDenyShowsToastAndStaysGrantLeadsToHomeWithTheFlag() {
        val permission = firstLaunchToPermission()
        assertEquals(
            permission.getString(R.string.grant_access_desc, permission.getString(R.string.app_name)),
            permission.binding.tvGrantAccessDesc.text.toString()
        )

        askPermission(permission, grant = false)
        // A denied result shows this toast and leaves the screen in place.
        assertEquals(permission.getString(R.string.grant_permission), ShadowToast.getTextOfLatestToast())
        assertFalse(permission.isFinishing)
        assertNull(shadowOf(permission).nextStartedActivity)
        // The flag is written only on a grant.
        assertFalse(SharedPrefs.getBoolean("STORAGE_PERM_GRANTED", false))
        // A cancelled dialog (empty result) counts as denied too.
        val toasts = ShadowToast.shownToastCount()
        askPermission(permission, grant = false, cancel = true)
        // Exactly one new toast per denial.
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        assertEquals(permission.getString(R.string.grant_permission), ShadowToast.getTextOfLatestToast())
        assertFalse(permission.isFinishing)

        // Asked again and granted: Home, with the tutorial flag received from the splash.
        grant(permission)
        val home = shadowOf(permission).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        // The tutorial flag Permission got from the splash is passed on to Home.
        assertTrue(home.getBooleanExtra("SHOW_TUTORIAL", false))
        assertTrue(permission.isFinishing)
        // The grant is stored for later launches, which is what routes them to Home.
        assertTrue(SharedPrefs.getBoolean("STORAGE_PERM_GRANTED", false))
    }

    @Test
    fun firstRunTutorialSliderPagesNextAndGotIt() {
        val permission = firstLaunchToPermission()
        grant(permission)
        val home = follow(permission, HomeActivity::class.java)
        // Home shows the tutorial sheet only after the looper runs.
        ShadowLooper.idleMainLooper()
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        sheet.findViewById<View>(R.id.btnView)!!.performClick()
        val slider = follow(home, SliderActivity::class.java)

        val pager = slider.binding.vpTutorial
        // The first-run tutorial has four pages; the How-to tour from Settings has three.
        assertEquals(4, pager.adapter!!.count)
        assertEquals(View.INVISIBLE, slider.binding.btnGotIt.visibility)
        // The margin is read before paging, so the change on the last page can be compared. For
        // example, 40 becomes 100 at a factor of 2.5.
        val topMargin = (slider.binding.ivBackground.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams).topMargin
        for (page in 1..3) {
            assertEquals(View.VISIBLE, slider.binding.btnNext.visibility)
            slider.binding.btnNext.performClick()
            ShadowLooper.idleMainLooper()
            assertEquals(page, pager.currentItem)
        }
        // The last page: Got it instead of Next and the dots; the background moves down.
        assertEquals(View.VISIBLE, slider.binding.btnGotIt.visibility)
        assertEquals(View.GONE, slider.binding.btnNext.visibility)
        assertEquals(View.GONE, slider.binding.wormDotsIndicator.visibility)
        assertEquals((topMargin * 2.5).toInt(),
            (slider.binding.ivBackground.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams).topMargin)
        // Back a page: Next returns, Got it hides.
        pager.currentItem = 2
        assertEquals(View.VISIBLE, slider.binding.btnNext.visibility)
        assertEquals(View.INVISIBLE, slider.binding.btnGotIt.visibility)
        pager.currentItem = 3

        // Storage is granted, so Got it only closes the tutorial.
        slider.binding.btnGotIt.performClick()
        assertTrue(slider.isFinishing)
        // With storage granted, Got it starts nothing, not even Permission.
        assertNull(shadowOf(slider).nextStartedActivity)
    }

    @Test
    fun settingsFromTheDrawerShowsVersionAndLocationAndOpensItsLinks() {
        laterLaunch(storageGranted = true)
        val splash = launcher().setup().get()
        idle(1)
        val home = follow(splash, HomeActivity::class.java)
        // Runs the drawer's menu handler for the Settings item, as a tap would.
        home.binding.navDrawer.menu.performIdentifierAction(R.id.nav_settings, 0)
        val settings = follow(home, SettingsActivity::class.java)
        val binding = settings.binding as com.task.databinding.ActivitySettingsBinding

        assertTrue(binding.tvVersion.text.startsWith("Version: "))
        assertEquals(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath,
            binding.tvDownloadLocation.text.toString()
        )
        binding.tvDownloadLoc.performClick()
        // The location row only shows a toast.
        assertEquals(settings.getString(R.string.coming_soon), ShadowToast.getTextOfLatestToast())

        binding.tvTerms.performClick()
        shadowOf(settings).nextStartedActivity.viewsUrl("https://app.example/terms")
        binding.tvPrivacy.performClick()
        shadowOf(settings).nextStartedActivity.viewsUrl("https://app.example/privacy")

        // How-to: the three-page tour; Got it closes it and asks for nothing.
        binding.tvHowTo.performClick()
        val slider = follow(settings, SliderActivity::class.java)
        assertEquals(3, slider.binding.vpTutorial.adapter!!.count)
        slider.binding.btnNext.performClick()
        // Two taps reach the last of the three pages.
        slider.binding.btnNext.performClick()
        assertEquals(View.VISIBLE, slider.binding.btnGotIt.visibility)
        // Cleared before Got it, to show the How-to tour asks nothing even when storage is not
        // granted.
        SharedPrefs.putBoolean("STORAGE_PERM_GRANTED", false)
        slider.binding.btnGotIt.performClick()
        assertTrue(slider.isFinishing)
        assertNull(shadowOf(slider).nextStartedActivity)

        binding.ivBack.performClick()
        // The back icon finishes Settings.
        assertTrue(settings.isFinishing)
    }

    @Test
    fun appOnCreateMakesTheDownloadFoldersAndOneStoryCacheForAllThreads() {
        val app = app
        // The folders sit under the first external media dir. That dir exists because
        // TestDevice.prepare added external storage.
        assertTrue(Constants.DOWNLOAD_PATH.startsWith(app.externalMediaDirs.first().absolutePath))
        assertEquals(Constants.DOWNLOAD_PATH + ".temp/", Constants.HIDDEN_DOWNLOAD_PATH)
        assertTrue(File(Constants.HIDDEN_DOWNLOAD_PATH).isDirectory)
        // The value TestDevice.prepare wrote as ANDROID_ID.
        assertEquals("5f1d2c3b4a596877", SharedPrefs.getString("device_id"))

        // The story pages and their video preloads ask for the cache at once, from several threads.
        val threads = 8
        // The barrier releases all eight tasks at once, so the provideCache calls overlap.
        val barrier = CyclicBarrier(threads)
        val pool = Executors.newFixedThreadPool(threads)
        try {
            val caches = (1..threads).map {
                pool.submit<Any> { barrier.await(); (app as CacheProvider).provideCache() }
            }.map { it.get(30, TimeUnit.SECONDS) }
            // assertSame checks identity: every thread got the same instance, not just equal ones.
            caches.forEach { assertSame(caches[0], it) }
        } finally {
            // In finally, so pool threads do not outlive a failed assertion.
            pool.shutdown()
        }
    }
}
