/*
 * Drives HomeActivity under Robolectric through its bottom navigation, drawer, tutorial sheet,
 * options menu, download card and exit sheet. Each test starts the activity with startHome, which
 * runs the full start-up and then drains the main looper. Work posted to the main thread is
 * flushed with ShadowLooper.idleMainLooper, while work that finishes on other threads is polled
 * with TestDevice.waitUntil. Dark mode changes process-wide AppCompat state and recreates the
 * activity, so tearDown resets it and the tests re-read controller.get() after each toggle.
 */
package com.task.ui.component.home

import android.content.Intent
import android.os.Environment
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.GravityCompat
import com.calvetec.roomdb.tabs.entity.TabDetail
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.task.TestDevice
import com.task.data.local.SharedPrefs
import com.task.ui.component.downloads.DownloadsFragment
import com.task.ui.component.pasteUrl.PostSaverFragment
import com.task.ui.component.settings.SettingsActivity
import com.task.ui.component.slider.SliderActivity
import com.task.ui.component.tabs.TabsFragment
import com.task.ui.component.tools.ToolsFragment
import com.task.ui.component.webview.WebViewFragment
import com.task.utils.AdMobUtils
import hd.video.downloader.videodownloaderapp.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/** The Home shell, started as PermissionActivity starts it (an Intent with SHOW_TUTORIAL). */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class HomeTest {

    /**
     * Runs before each test, so every test starts from the device state that TestDevice.prepare
     * sets up.
     */
    @Before
    fun setUp() {
        TestDevice.prepare()
    }

    /**
     * The default night mode is static, process-wide AppCompat state. A test that leaves dark mode
     * on would otherwise start the next test in night mode.
     */
    @After
    fun tearDown() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }

    /**
     * setup() takes the activity through create, start, resume and visible. Draining the looper
     * afterwards runs anything posted during start-up before the test looks at dialogs or pages.
     */
    private fun startHome(tutorial: Boolean): ActivityController<HomeActivity> {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, HomeActivity::class.java).putExtra("SHOW_TUTORIAL", tutorial)
        val controller = Robolectric.buildActivity(HomeActivity::class.java, intent).setup()
        ShadowLooper.idleMainLooper()
        return controller
    }

    /**
     * single() throws when no TabsFragment is attached, or when more than one is. A test that
     * reaches this point too early therefore fails at once.
     */
    private fun tabsFragment(activity: HomeActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<TabsFragment>().single()

    /**
     * Sends a full key press, down then up, as hardware Back would. It then drains the looper so
     * that whatever the back handling shows, such as the exit sheet, is in place.
     */
    private fun pressBack(activity: HomeActivity) {
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun bottomNavigationReachesEachPage() {
        val activity = startHome(tutorial = false).get()
        // No tutorial sheet without the flag.
        assertNull(ShadowDialog.getLatestDialog())
        // The adapter is cast so the test can ask which fragment sits at the pager's current
        // index. The pager starts at index 0.
        val pager = activity.binding.vpHome
        val adapter = pager.adapter as BottomTabsAdapter
        assertEquals(0, pager.currentItem)

        // Pairs each bottom-navigation item id with the page class its tap must bring up.
        val pages = listOf(
            R.id.nav_post_saver to PostSaverFragment::class.java,
            R.id.nav_tools to ToolsFragment::class.java,
            R.id.nav_downloads to DownloadsFragment::class.java,
            R.id.nav_tabs to TabsFragment::class.java,
        )
        for ((itemId, page) in pages) {
            // Each tap must leave the matching page current and resumed, with its item marked as
            // selected in the bottom bar.
            activity.findViewById<View>(itemId).performClick()
            ShadowLooper.idleMainLooper()
            val shown = adapter.getItem(pager.currentItem)
            assertEquals(page, shown.javaClass)
            assertTrue(shown.isResumed)
            assertEquals(itemId, activity.binding.bottomNav.selectedItemId)
        }
        // The downloads page retitles the toolbar; the others show the app name.
        activity.findViewById<View>(R.id.nav_downloads).performClick()
        // No looper idle comes before this check, so the title must change within the click
        // itself.
        assertEquals(activity.getString(R.string.download_history), activity.title)
        activity.findViewById<View>(R.id.nav_tabs).performClick()
        assertEquals(activity.getString(R.string.app_name), activity.title)

        // Tabs again while on the tabs page opens the tab switcher.
        val tabs = tabsFragment(activity)
        // The tab's page appears asynchronously. A second tap on Tabs is only meaningful once it
        // is visible.
        TestDevice.waitUntil { tabs.isTabVisible() }
        // Tapping Tabs while already on the tabs page hides the tab and shows the switcher, with
        // its New-tab button visible.
        activity.findViewById<View>(R.id.nav_tabs).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(tabs.isTabVisible())
        assertEquals(View.VISIBLE, tabs.binding.fabNewTab.visibility)
    }

    @Test
    fun drawerLinksAndSettingsItem() {
        val activity = startHome(tutorial = false).get()
        // The shadow records started activities. Each nextStartedActivity call takes the next one,
        // so each link's Intent is checked exactly once and in order.
        val shadow = shadowOf(activity)
        // The toolbar's drawer button opens the drawer.
        val toolbar = activity.binding.toolbar
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.single { it is ImageButton }.performClick()
        // 60 steps of 16 ms advance the clock by 960 ms. computeScroll lets the drawer layout step
        // its slide between steps, since no frames are drawn here.
        repeat(60) { // the frames that run the drawer's slide
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            activity.binding.drawerLayout.computeScroll()
        }
        assertTrue(activity.binding.drawerLayout.isDrawerOpen(GravityCompat.START))

        // Each legal link must start an ACTION_VIEW Intent with its page address as the data.
        activity.binding.tvPrivacyPolicy.performClick()
        val privacy = shadow.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, privacy.action)
        assertEquals("https://legal.example/privacy-policy", privacy.dataString)

        activity.binding.tvTermsOfUsage.performClick()
        val terms = shadow.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, terms.action)
        assertEquals("https://legal.example/terms-of-use", terms.dataString)

        // Triggers the Settings item through the drawer's menu, as a tap on it would.
        activity.binding.navDrawer.menu.performIdentifierAction(R.id.nav_settings, 0)
        val settings = shadow.nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, settings.component!!.className)
        // Starting SettingsActivity from the captured Intent checks that it can come up with
        // exactly what Home sends.
        Robolectric.buildActivity(SettingsActivity::class.java, settings).setup()
    }

    @Test
    fun tutorialSheetLeadsToSlider() {
        val activity = startHome(tutorial = true).get()
        // The cast fails the test if the latest dialog is anything other than the tutorial's
        // bottom sheet.
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        assertTrue(sheet.isShowing)
        assertEquals(
            activity.getString(R.string.tutorial_title),
            sheet.findViewById<TextView>(R.id.tvTitle)!!.text.toString()
        )
        // Tapping the sheet's button must close it and start SliderActivity. The false default in
        // getBooleanExtra makes a missing FIRST_TIME extra fail the check.
        sheet.findViewById<View>(R.id.btnView)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(sheet.isShowing)
        val slider = shadowOf(activity).nextStartedActivity
        assertEquals(SliderActivity::class.java.name, slider.component!!.className)
        assertTrue(slider.getBooleanExtra("FIRST_TIME", false))
    }

    @Test
    fun optionsMenuDarkModeAndFacebookTab() {
        // The controller is kept because each dark-mode toggle recreates the activity.
        // controller.get() then returns the new instance, which is why activity is reassigned.
        val controller = startHome(tutorial = false)
        var activity = controller.get()
        val menu = activity.binding.toolbar.menu
        assertNotNull(menu.findItem(R.id.darkMode))

        // Dark mode on: stored, applied, and the ad colours follow.
        assertTrue(menu.performIdentifierAction(R.id.darkMode, 0))
        ShadowLooper.idleMainLooper()
        // The opposite default on each read means only a stored true passes here, and only a
        // stored false passes after the toggle back.
        assertTrue(SharedPrefs.getBoolean("dark_mode", false))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // AdMobUtils.background is expected to be set in dark mode and cleared again in light
        // mode.
        assertNotNull(AdMobUtils.background)
        activity = controller.get()
        assertTrue(activity.resources.configuration.isNightModeActive)

        // And off again.
        assertTrue(activity.binding.toolbar.menu.performIdentifierAction(R.id.darkMode, 0))
        ShadowLooper.idleMainLooper()
        assertFalse(SharedPrefs.getBoolean("dark_mode", true))
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        assertNull(AdMobUtils.background)
        activity = controller.get()
        assertFalse(activity.resources.configuration.isNightModeActive)

        // Facebook opens m.facebook.com in a new tab on the tabs page.
        activity.findViewById<View>(R.id.nav_tools).performClick()
        val tabs = tabsFragment(activity)
        assertTrue(activity.binding.toolbar.menu.performIdentifierAction(R.id.facebook, 0))
        TestDevice.waitUntil { tabs.getCurrentWebPage()?.url == "https://m.facebook.com" }
        assertEquals(0, activity.binding.vpHome.currentItem)
        assertTrue(tabs.isTabVisible())
    }

    @Test
    fun downloadCardAfterDarkModeRecreate() {
        // As on a phone, the public folders sit inside external storage (the FileProvider's root).
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        // Starts the local server whose base address is read from the instagram.baseUrl property
        // when the download link is built below.
        TestDevice.startInstagramServer()
        val controller = startHome(tutorial = false)
        // Dark mode recreates Home; the pages come back restored.
        controller.get().binding.toolbar.menu.performIdentifierAction(R.id.darkMode, 0)
        ShadowLooper.idleMainLooper()
        val activity = controller.get()
        // A page opened in a new tab (as Paste link opens one); a file link tapped in it: the
        // WebView's DownloadListener hands it to Home.
        activity.addTab("https://example.com/files")
        val tabs = tabsFragment(activity)
        TestDevice.waitUntil { tabs.getCurrentWebPage()?.url == "https://example.com/files" }
        // The blank Home tab keeps an empty url in its TabDetail argument. Filtering on a
        // non-empty url picks the tab just added, and single() fails if two tabs match.
        val tab = tabs.childFragmentManager.fragments
            .filterIsInstance<WebViewFragment>()
            .single { (it.requireArguments().getSerializable("tab_detail") as TabDetail).url.isNotEmpty() }
        val url = System.getProperty("instagram.baseUrl") + "media/posts/CsingleImg1/1.jpg"
        // Calls the WebView's registered DownloadListener directly, as a tapped file link would.
        // The Content-Disposition filename pic.jpg, the image/jpeg type and a length of 0 are
        // passed. The card must show "downloading" at once.
        shadowOf(tab.binding.webView).downloadListener
            .onDownloadStart(url, "", "attachment; filename=\"pic.jpg\"", "image/jpeg", 0)
        assertEquals(View.VISIBLE, activity.binding.cvDownloadCard.visibility)
        assertEquals(activity.getString(R.string.downloading), activity.binding.tvDownloadStatus.text.toString())

        // The saved file is expected in the public Downloads folder under the name given in
        // Content-Disposition.
        val saved = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "pic.jpg"
        )
        // The download finishes on another thread. Once the status text reads "downloaded", the
        // file must be non-empty and the open button visible.
        TestDevice.waitUntil {
            activity.binding.tvDownloadStatus.text.toString() == activity.getString(R.string.downloaded)
        }
        assertTrue(saved.length() > 0)
        assertEquals(View.VISIBLE, activity.binding.openDownloadedItem.visibility)
    }

    @Test
    fun exitSheetOnBackWithNativeAd() {
        val controller = startHome(tutorial = false)
        val activity = controller.get()
        // A non-tabs page: Back goes straight to the exit sheet.
        activity.findViewById<View>(R.id.nav_downloads).performClick()
        pressBack(activity)
        // The cast fails the test if no fragment carries the ExitBottomSheet tag.
        var sheet = activity.supportFragmentManager.findFragmentByTag("ExitBottomSheet") as ExitBottomSheet
        assertTrue(sheet.dialog!!.isShowing)
        // The exit ad loaded at start sits on top of the sheet.
        val adLayout = sheet.requireView().let { (it as android.view.ViewGroup).getChildAt(0) }
        assertTrue(adLayout is FrameLayout)
        TestDevice.waitUntil { (adLayout as FrameLayout).childCount > 0 }
        assertEquals(View.VISIBLE, adLayout.visibility)

        // No keeps the app.
        sheet.requireView().findViewById<View>(R.id.exitNo).performClick()
        ShadowLooper.idleMainLooper()
        assertNull(activity.supportFragmentManager.findFragmentByTag("ExitBottomSheet"))
        assertFalse(activity.isFinishing)

        // On the tabs page an empty Home tab has nothing to go back to: the sheet again; Yes leaves.
        activity.findViewById<View>(R.id.nav_tabs).performClick()
        val tabs = tabsFragment(activity)
        TestDevice.waitUntil { tabs.isTabVisible() }
        pressBack(activity)
        sheet = activity.supportFragmentManager.findFragmentByTag("ExitBottomSheet") as ExitBottomSheet
        assertTrue(sheet.dialog!!.isShowing)
        // Yes must finish the activity.
        sheet.requireView().findViewById<View>(R.id.exitYes).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
    }
}
