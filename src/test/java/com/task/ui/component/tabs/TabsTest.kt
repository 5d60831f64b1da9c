package com.task.ui.component.tabs

import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.task.TestDevice
import com.task.ui.component.home.HomeActivity
import com.task.ui.component.webview.WebViewFragment
import hd.video.downloader.videodownloaderapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowLooper

/** Browser tabs inside Home: new, switch, close, count, kept in Tabs.db. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class TabsTest {

    @Before
    fun setUp() {
        TestDevice.prepare()
    }

    private fun startHome(): ActivityController<HomeActivity> {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, HomeActivity::class.java).putExtra("SHOW_TUTORIAL", false)
        return Robolectric.buildActivity(HomeActivity::class.java, intent).setup()
    }

    private fun tabs(activity: HomeActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<TabsFragment>().single()

    /** The rows of Tabs.db as "title|url", newest first, as the app reads them. */
    private fun storedTabs(): List<String> {
        val file = RuntimeEnvironment.getApplication().getDatabasePath("Tabs.db")
        if (!file.exists()) return emptyList()
        SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT title, url FROM web_details ORDER BY id DESC", null).use { c ->
                return generateSequence { if (c.moveToNext()) "${c.getString(0)}|${c.getString(1)}" else null }.toList()
            }
        }
    }

    /** The switcher's rows, laid out as the user sees them. */
    private fun rows(tabs: TabsFragment): List<View> {
        val rv: RecyclerView = tabs.binding.rvTabs
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /** The live threads of plain executors ("pool-N-thread-M"). */
    private fun poolThreads() = Thread.getAllStackTraces().keys.filter { it.name.startsWith("pool-") }.toSet()

    private fun title(row: View) = row.findViewById<TextView>(R.id.tvTitle).text.toString()

    private fun shownWebView(tabs: TabsFragment): WebViewFragment =
        tabs.childFragmentManager.fragments.filterIsInstance<WebViewFragment>().single { !it.isHidden }

    private fun tabCount(tabs: TabsFragment) =
        shownWebView(tabs).binding.tvTabs.text.toString()

    @Test
    fun newSwitchCloseAndCount() {
        val activity = startHome().get()
        val tabs = tabs(activity)
        // First start: an empty Tabs.db gets one blank Home tab, shown at once.
        TestDevice.waitUntil { tabs.getCurrentWebPage() != null && tabs.isTabVisible() }
        TestDevice.waitUntil { tabCount(tabs) == "1" }
        assertEquals(listOf("Home|"), storedTabs())
        val first = tabs.getCurrentWebPage()!!

        // The tab count button opens the switcher; New tab adds a second, shown at once.
        shownWebView(tabs).binding.ivTabs.performClick()
        assertFalse(tabs.isTabVisible())
        tabs.binding.fabNewTab.performClick()
        TestDevice.waitUntil { tabs.getCurrentWebPage()?.id != first.id && tabs.isTabVisible() }
        TestDevice.waitUntil { tabCount(tabs) == "2" }
        assertEquals(2, storedTabs().size)

        // A page opened from elsewhere in the app (Paste link, Facebook) is a third tab with its url.
        activity.addTab("https://example.com/page")
        TestDevice.waitUntil { tabs.getCurrentWebPage()!!.url == "https://example.com/page" }
        TestDevice.waitUntil { tabCount(tabs) == "3" }
        assertEquals("Home|https://example.com/page", storedTabs().first())

        // Switch: tap the first tab's row in the switcher.
        shownWebView(tabs).binding.ivTabs.performClick()
        ShadowLooper.idleMainLooper()
        val list = rows(tabs)
        assertEquals(3, list.size)
        list[0].performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(first.id, tabs.getCurrentWebPage()!!.id)
        assertTrue(tabs.isTabVisible())
        assertEquals(1, tabs.childFragmentManager.fragments.count { it is WebViewFragment && !it.isHidden })

        // Close the current tab while others remain, then pick another from the switcher.
        shownWebView(tabs).binding.ivTabs.performClick()
        ShadowLooper.idleMainLooper()
        rows(tabs)[0].findViewById<View>(R.id.ivCloseTab).performClick()
        TestDevice.waitUntil { rows(tabs).size == 2 }
        assertEquals(listOf("Home|https://example.com/page", "Home|"), storedTabs())
        rows(tabs)[0].performClick()
        ShadowLooper.idleMainLooper()
        val second = tabs.getCurrentWebPage()!!
        assertTrue(second.id != first.id && second.url == "")
        assertTrue(tabs.isTabVisible())
        TestDevice.waitUntil { tabCount(tabs) == "2" }

        // Close the others: closing the last leaves a fresh Home tab in its place, shown.
        shownWebView(tabs).binding.ivTabs.performClick()
        ShadowLooper.idleMainLooper()
        rows(tabs)[1].findViewById<View>(R.id.ivCloseTab).performClick()
        TestDevice.waitUntil { rows(tabs).size == 1 }
        assertEquals(listOf("Home|"), storedTabs())
        rows(tabs)[0].findViewById<View>(R.id.ivCloseTab).performClick()
        TestDevice.waitUntil { tabs.getCurrentWebPage()?.id.let { it != null && it != second.id } }
        TestDevice.waitUntil { rows(tabs).size == 1 }
        assertEquals(listOf("Home|"), storedTabs())
        assertEquals("Home", title(rows(tabs)[0]))
        assertTrue(tabs.isTabVisible())
        TestDevice.waitUntil { tabCount(tabs) == "1" }
    }

    @Test
    fun tabsAreKeptAcrossRestart() {
        val controller = startHome()
        var activity = controller.get()
        var tabs = tabs(activity)
        TestDevice.waitUntil { tabs.getCurrentWebPage() != null }
        activity.addTab("https://example.com/a")
        TestDevice.waitUntil { tabs.getCurrentWebPage()!!.url == "https://example.com/a" }
        // The page reports its title, as the WebView does once it has loaded.
        val webView = shownWebView(tabs).binding.webView
        val threads = poolThreads()
        repeat(3) { shadowOf(webView).webChromeClient!!.onReceivedTitle(webView, "Example A") }
        TestDevice.waitUntil { storedTabs() == listOf("Example A|https://example.com/a", "Home|") }
        // Each report's delayed refresh leaves no thread behind.
        TestDevice.waitUntil { (poolThreads() - threads).size < 3 }
        controller.pause().stop().destroy()

        // A new start reads the tabs back from Tabs.db and shows the newest.
        activity = startHome().get()
        tabs = tabs(activity)
        TestDevice.waitUntil { tabs.getCurrentWebPage() != null }
        assertEquals("https://example.com/a", tabs.getCurrentWebPage()!!.url)
        shownWebView(tabs).binding.ivTabs.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("Example A", "Home"), rows(tabs).map { title(it) })
        assertEquals(2, storedTabs().size)
        TestDevice.waitUntil { tabCount(tabs) == "2" }
    }

    @Test
    fun previousTabNeverReturnsToAClosedTab() {
        val activity = startHome().get()
        val tabs = tabs(activity)
        TestDevice.waitUntil { tabs.getCurrentWebPage() != null }
        val home = tabs.getCurrentWebPage()!!
        activity.addTab("https://example.com/a")
        TestDevice.waitUntil { tabs.getCurrentWebPage()!!.url == "https://example.com/a" }
        val a = tabs.getCurrentWebPage()!!

        // A long press on the tab count goes back to the previous tab, and again forth.
        shownWebView(tabs).binding.ivTabs.performLongClick()
        ShadowLooper.idleMainLooper()
        assertEquals(home.id, tabs.getCurrentWebPage()!!.id)
        shownWebView(tabs).binding.ivTabs.performLongClick()
        ShadowLooper.idleMainLooper()
        assertEquals(a.id, tabs.getCurrentWebPage()!!.id)

        // Close the previous tab (Home) in the switcher and go back to a: the long press stays.
        shownWebView(tabs).binding.ivTabs.performClick()
        ShadowLooper.idleMainLooper()
        rows(tabs)[0].findViewById<View>(R.id.ivCloseTab).performClick()
        TestDevice.waitUntil { rows(tabs).size == 1 }
        rows(tabs)[0].performClick()
        ShadowLooper.idleMainLooper()
        shownWebView(tabs).binding.ivTabs.performLongClick()
        ShadowLooper.idleMainLooper()
        assertEquals(a.id, tabs.getCurrentWebPage()!!.id)
        assertTrue(tabs.isTabVisible())

        // A page that closes its own window (window.close()) closes its tab; the previous one shows.
        activity.addTab("https://example.com/b")
        TestDevice.waitUntil { tabs.getCurrentWebPage()!!.url == "https://example.com/b" }
        val webView = shownWebView(tabs).binding.webView
        shadowOf(webView).webChromeClient!!.onCloseWindow(webView)
        TestDevice.waitUntil { storedTabs() == listOf("Home|https://example.com/a") }
        ShadowLooper.idleMainLooper()
        assertEquals(a.id, tabs.getCurrentWebPage()!!.id)
        assertEquals("https://example.com/a", shownWebView(tabs).binding.webView.url)
        // b is gone for good: the long press does not bring it back.
        shownWebView(tabs).binding.ivTabs.performLongClick()
        ShadowLooper.idleMainLooper()
        assertEquals(a.id, tabs.getCurrentWebPage()!!.id)
    }
}
