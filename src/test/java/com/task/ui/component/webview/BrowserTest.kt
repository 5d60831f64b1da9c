/*
 * Tests the tab browser, WebViewFragment, as HomeActivity hosts it inside TabsFragment, with no
 * page engine running. Each test opens a tab with openTab and plays the WebView's part itself: it
 * calls the WebViewClient, the WebChromeClient, the DownloadListener and the "Android" script
 * interface directly. It then checks the loaded URL, view visibility, toasts, shared preferences,
 * and the rows written to Posts.db and Tabs.db. Calls a page script would make run on a separate
 * thread through fromPage, and TestDevice.waitUntil polls for work that finishes asynchronously.
 * withWebViewProvider installs a reflective provider for one call only and removes it afterwards.
 */
package com.task.ui.component.webview

import android.app.Activity
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewFactory
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.task.Constants
import com.task.TestDevice
import com.task.ui.component.home.HomeActivity
import com.task.ui.component.tabs.TabsFragment
import com.task.ui.component.viewPosts.ViewPostActivity
import hd.video.downloader.videodownloaderapp.R
import instagramstub.InstagramStubServer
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
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.lang.reflect.Proxy
import kotlin.concurrent.thread

/**
 * The in-app browser of a tab (WebViewFragment) as the app joins it: HomeActivity -> Tabs -> the
 * tab's fragment. Robolectric's WebView runs no pages, so the tests call what the WebView calls:
 * the page's script bridge ("Android"), the clients, the DownloadListener.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class BrowserTest {
    /**
     * Runs before every test. Tests that need the Instagram server start it themselves, before
     * they open a tab.
     */
    @Before
    fun setUp() { TestDevice.prepare() }

    /**
     * Robolectric has no WebView provider; FileChooserParams.parseResult asks it to read the chooser's
     * result. This one answers as the platform's does for one picked file.
     */
    private fun withWebViewProvider(run: () -> Unit) {
        // Both proxies use WebView's class loader, so the framework interfaces loaded by name are
        // the same classes WebViewFactory uses.
        val loader = WebView::class.java.classLoader
        // Answers only parseFileChooserResult with RESULT_OK, returning the result intent's data
        // URI as a one-element array. Any other result code, a null intent, a missing URI or any
        // other method gives null.
        val statics = Proxy.newProxyInstance(loader, arrayOf(Class.forName("android.webkit.WebViewFactoryProvider\$Statics", true, loader))) { _, m, args ->
            if (m.name == "parseFileChooserResult" && args[0] == Activity.RESULT_OK) (args[1] as Intent?)?.data?.let { arrayOf(it) } else null
        }
        // getStatics returns the statics proxy; every other provider method returns null.
        val provider = Proxy.newProxyInstance(loader, arrayOf(Class.forName("android.webkit.WebViewFactoryProvider", true, loader))) { _, m, _ ->
            if (m.name == "getStatics") statics else null
        }
        // sProviderInstance is the static field where WebViewFactory caches its provider. Setting
        // it by reflection makes the factory hand out this proxy.
        val field = WebViewFactory::class.java.getDeclaredField("sProviderInstance").apply { isAccessible = true }
        field.set(null, provider)
        // The finally block resets the field to null even when run throws, so no later code sees
        // this provider.
        try { run() } finally { field.set(null, null) }
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private val media = System.getProperty("instagram.baseUrl") + "media/posts/"
    private lateinit var home: HomeActivity

    /** Home as SplashActivity starts it, and the fragment of the tab Tabs opens by itself. */
    private fun openTab(): WebViewFragment {
        // Each call builds a fresh HomeActivity on the same application, so its storage carries
        // over. The speed-dial and rating tests rely on this when they call openTab twice.
        home = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup().get()
        var tab: WebViewFragment? = null
        // Tabs opens its tab after setup returns, so this polls for a visible WebViewFragment.
        // single also demands exactly one TabsFragment on each poll.
        TestDevice.waitUntil {
            val tabs = home.supportFragmentManager.fragments.filterIsInstance<TabsFragment>().single()
            tab = tabs.childFragmentManager.fragments.filterIsInstance<WebViewFragment>().firstOrNull { it.isVisible }
            tab != null
        }
        return tab!!
    }

    /**
     * The shadow exposes what the tests read back: lastLoadedUrl, the history calls and the
     * clients.
     */
    private val WebViewFragment.web get() = shadowOf(webView!!)
    /**
     * The bridge object registered under the script name "Android", cast so the tests can call its
     * methods.
     */
    private val WebViewFragment.page get() = web.getJavascriptInterface("Android") as WebViewFragment.WebAppInterface

    /** The page script's calls come on the WebView's bridge thread. */
    private fun fromPage(call: () -> Unit) = thread { call() }.join()

    private fun typeInAddressBar(tab: WebViewFragment, text: String) {
        // Setting the text and then firing the search editor action does what the keyboard's
        // search key does; the fragment then chooses between a URL and a search.
        tab.binding.etUrl.setText(text)
        tab.binding.etUrl.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /** Opens [url] from the address bar; the page then starts, as a phone's WebView reports. */
    private fun openPage(tab: WebViewFragment, url: String) {
        typeInAddressBar(tab, url)
        // Robolectric's WebView never calls onPageStarted itself, so this helper reports the typed
        // URL as the started page.
        tab.webView!!.webViewClient.onPageStarted(tab.webView!!, url, null)
    }

    /**
     * A single ACTION_UP at the view's right coordinate and y 1, with zero times and no meta
     * state. The tests use it to hit the mark at the right end: the reload mark or the ribbon's
     * close mark.
     */
    private fun touchRightEnd(view: TextView) = view.dispatchTouchEvent(
        MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, view.right.toFloat(), 1f, 0))

    /**
     * Reads every DownloadedPosts row as a column-to-string map; null values become "". The
     * sequence stops when moveToNext returns false, use closes the cursor, and also closes the
     * database.
     */
    private fun postRows(): List<Map<String, String>> {
        val db = SQLiteDatabase.openDatabase(app.getDatabasePath("Posts.db").path, null, SQLiteDatabase.OPEN_READONLY)
        return db.rawQuery("SELECT * FROM DownloadedPosts", null).use { c ->
            generateSequence { if (c.moveToNext()) c.columnNames.associateWith { c.getString(c.getColumnIndexOrThrow(it)) ?: "" } else null }.toList()
        }.also { db.close() }
    }

    @Test
    fun opensAUrlOrASearchFromBothFields() {
        val tab = openTab()
        val b = tab.binding
        // A new tab starts on its home content, with the web group hidden.
        assertEquals(View.GONE, b.webGroup.visibility)
        b.etPasteUrl.setText(" example.com/a ")
        b.ivUrlAction.performClick()
        assertEquals("https://example.com/a", tab.web.lastLoadedUrl)
        assertEquals("https://example.com/a", b.etUrl.text.toString())
        assertEquals("", b.etPasteUrl.text.toString())
        assertEquals(View.VISIBLE, b.webGroup.visibility)
        assertFalse(home.supportActionBar!!.isShowing)

        // Text that is not a URL becomes a Google search with a form-encoded query: spaces turn
        // into "+" and "&" into %26.
        typeInAddressBar(tab, "cute cats & dogs")
        assertEquals("https://www.google.com/search?q=cute+cats+%26+dogs", tab.web.lastLoadedUrl)
        // An address with an explicit http scheme, an IP and a port is loaded unchanged.
        typeInAddressBar(tab, "http://127.0.0.1:8080/x")
        assertEquals("http://127.0.0.1:8080/x", tab.web.lastLoadedUrl)
    }

    @Test
    fun speedDialFromAssetOrRemoteConfig() {
        var tab = openTab()
        val list = tab.binding.rvWebLink
        // Without a Remote Config value the list comes from the asset and shows 8 entries, with
        // Instagram first.
        TestDevice.waitUntil { list.childCount == 8 }
        val first = list.getChildAt(0) as TextView
        assertEquals("Instagram", first.text.toString())
        first.performClick()
        assertEquals("https://www.instagram.com/", tab.web.lastLoadedUrl)
        assertEquals(View.VISIBLE, tab.binding.webGroup.visibility)

        val remote = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()
        // Defaults set here replace the asset list for a tab opened afterwards. The one entry
        // gives id, title, iconUrl and url, and shows its title even with an empty iconUrl.
        remote.setDefaultsAsync(mapOf("web_links_json" to """[{"id":9,"title":"Wiki","iconUrl":"","url":"https://en.m.wikipedia.org/"}]"""))
        try {
            tab = openTab()
            TestDevice.waitUntil { tab.binding.rvWebLink.childCount == 1 }
            (tab.binding.rvWebLink.getChildAt(0) as TextView).also { assertEquals("Wiki", it.text.toString()) }.performClick()
            assertEquals("https://en.m.wikipedia.org/", tab.web.lastLoadedUrl)
        } finally {
            // The defaults are cleared even when an assertion above fails.
            remote.setDefaultsAsync(emptyMap())
        }
    }

    @Test
    fun backReloadAndHome() {
        val tab = openTab()
        // A fresh tab has nothing to go back to: Back asks to leave the app.
        home.onBackPressed()
        // The exit prompt is a fragment tagged "ExitBottomSheet" on home's fragment manager.
        TestDevice.waitUntil { home.supportFragmentManager.findFragmentByTag("ExitBottomSheet") != null }

        // From here on, each loadUrl also runs the client callbacks of a successful load, so the
        // tab's stored url follows what is typed.
        tab.web.performSuccessfulPageLoadClientCallbacks()
        typeInAddressBar(tab, "https://a.example/")
        // pushEntryToHistory gives the shadow a back list of a then b, which its back navigation
        // reads.
        tab.web.pushEntryToHistory("https://a.example/")
        typeInAddressBar(tab, "https://b.example/")
        tab.web.pushEntryToHistory("https://b.example/")
        // Waits until the tab's record has caught up with the second page.
        TestDevice.waitUntil { tab.tabDetail.url == "https://b.example/" }

        // With history present, Back calls goBack once on the WebView instead of showing the exit
        // prompt, leaving a.example as the URL.
        home.onBackPressed()
        assertEquals(1, tab.web.goBackInvocations)
        assertEquals("https://a.example/", tab.webView!!.url)
        // The reload mark at the right end of the address bar reloads the page shown.
        touchRightEnd(tab.binding.etUrl)
        // The condition already holds, so the checks below only follow one pass of
        // TestDevice.waitUntil.
        TestDevice.waitUntil { true }
        // Reloading loads the shown URL again and leaves it in etUrl.
        assertEquals("https://a.example/", tab.web.lastLoadedUrl)
        assertEquals("https://a.example/", tab.binding.etUrl.text.toString())

        // No history left: Back goes to the tab's home page, as the home button does.
        home.onBackPressed()
        // The tab's home page loads about:blank, empties etUrl and shows the action bar again.
        TestDevice.waitUntil { tab.binding.webGroup.visibility == View.GONE }
        assertEquals("about:blank", tab.web.lastLoadedUrl)
        assertEquals("", tab.binding.etUrl.text.toString())
        assertTrue(home.supportActionBar!!.isShowing)

        // Back on the home page goes back to the page, which shows again as it starts loading.
        tab.webView!!.webViewClient.onPageStarted(tab.webView!!, "https://a.example/", null)
        // A started page with a real URL shows the web group again. The home button then returns
        // to about:blank, just as Back does with no history left.
        assertEquals(View.VISIBLE, tab.binding.webGroup.visibility)
        tab.binding.ivHome.performClick()
        assertEquals(View.GONE, tab.binding.webGroup.visibility)
        assertEquals("about:blank", tab.web.lastLoadedUrl)
    }

    @Test
    fun savePostFromThePageDownloadsTheMediaIntoPostsDb() {
        // The server starts before the tab, so savePost's downloads can reach it.
        TestDevice.startInstagramServer()
        val tab = openTab()
        // The tab's current page must be the Instagram post; the last block shows a page on
        // another host being refused.
        openPage(tab, "https://www.instagram.com/p/CcarouselV2/")
        // InstaDownloader.js: a carousel of an image and a video, no platform (Instagram).
        fromPage {
            // The arguments, in this call's order: comma-separated media URLs, the first media
            // URL, the post URL, a caption, the user name, an empty string and "true". The
            // Facebook call later adds a platform of 2 as a final argument.
            tab.page.savePost("${media}CcarouselV2/1.jpg,${media}CcarouselV2/2.mp4", "${media}CcarouselV2/1.jpg",
                "https://www.instagram.com/p/CcarouselV2/", "A photo and a clip", "bob", "", "true")
        }
        // Saving runs asynchronously, so the test polls Posts.db until the row appears.
        TestDevice.waitUntil { postRows().size == 1 }
        val row = postRows().single()
        assertEquals("bob", row["userName"])
        // With no platform argument the row gets platform 1, category 1 and mimeType image/jpg,
        // taken from the first media, a jpg.
        assertEquals("1", row["platform"])
        assertEquals("1", row["postCategory"])
        assertEquals("image/jpg", row["mimeType"])
        // Both media, in their order, as files in the download folder.
        val files = row["localPaths"]!!.split(",").map { File(Constants.DOWNLOAD_PATH, it) }
        assertEquals(listOf("jpg", "mp4"), files.map { it.extension })
        listOf("1.jpg", "2.mp4").forEachIndexed { i, name ->
            assertEquals(File("src/test/resources/instagram/posts/CcarouselV2/$name").readText(), files[i].readText())
        }

        // The download card reports the post and opens it.
        assertEquals(View.VISIBLE, home.binding.cvDownloadCard.visibility)
        // The status text turns to the downloaded string; after that, openDownloadedItem starts
        // ViewPostActivity for the post.
        TestDevice.waitUntil { home.binding.tvDownloadStatus.text.toString() == home.getString(R.string.downloaded) }
        home.binding.openDownloadedItem.performClick()
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(ViewPostActivity::class.java.name, opened.component!!.className)

        // FbDownloader.js: one video, platform 2.
        fromPage {
            // A single mp4 with platform 2 is stored with mimeType video/mp4. The row is looked up
            // by platform, not by position.
            tab.page.savePost("${media}CcarouselV2/2.mp4", "", "https://m.facebook.com/story.php?id=1", "", "Ann", "", "false", 2)
        }
        TestDevice.waitUntil { postRows().size == 2 }
        val fb = postRows().single { it["platform"] == "2" }
        assertEquals("video/mp4", fb["mimeType"])

        // A post the script found no media in: a toast, nothing saved.
        fromPage { tab.page.savePost("undefined", "", "https://www.instagram.com/p/x/", "", "", "", "false") }
        TestDevice.waitUntil { ShadowToast.getTextOfLatestToast() == home.getString(R.string.unable_to_fetch) }
        assertEquals(2, postRows().size)

        // Another site's page can't save through the bridge: no download is asked for (the app
        // logs its PostDownload event with each one).
        openPage(tab, "https://files.example/list")
        // The same bridge call, made while a page on another host is current. The check is that
        // the analytics tag logs no PostDownload message naming that host.
        fromPage { tab.page.savePost("${media}CsingleImg1/1.jpg", "", "https://files.example/list", "", "", "", "false") }
        assertTrue(ShadowLog.getLogsForTag("aaAnalyticsFirebase").none { "PostDownload" in it.msg && "files.example" in it.msg })
    }

    @Test
    fun fileLinkGoesToPublicDownloads() {
        TestDevice.startInstagramServer()
        val tab = openTab()
        // On a phone the public folders are in the shared storage (FileProvider's external-path).
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        typeInAddressBar(tab, "https://files.example/list")
        // The arguments are URL, user agent, content disposition, mime type and content length.
        // The file is named photo.jpg from the disposition, and the wait toast shows at once.
        tab.web.downloadListener.onDownloadStart("${media}CsingleImg1/1.jpg", "UA", "attachment; filename=\"photo.jpg\"", "image/jpeg", 287)
        assertEquals(home.getString(R.string.downloading_wait), ShadowToast.getTextOfLatestToast())
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "photo.jpg")
        TestDevice.waitUntil { postRows().size == 1 }
        // The saved file has the 287 bytes passed as the content length.
        assertEquals(287L, file.length())
        val row = postRows().single()
        // A plain file link is stored with platform 0, the tab's page URL as postUrl rather than
        // the file URL, and the file's absolute path in localPaths.
        assertEquals("0", row["platform"])
        assertEquals("image/jpeg", row["mimeType"])
        assertEquals("https://files.example/list", row["postUrl"])
        assertTrue(row["localPaths"]!!.contains(file.path))

        TestDevice.waitUntil { home.binding.openDownloadedItem.visibility == View.VISIBLE }
        home.binding.openDownloadedItem.performClick()
        // For this download, opening it sends ACTION_VIEW with the file's mime type instead of
        // starting the post viewer.
        val view = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("image/jpeg", view.type)
    }

    @Test
    fun notSupportedRibbonOnItsHost() {
        val tab = openTab()
        typeInAddressBar(tab, "https://m.youtube.com/")
        val root = tab.binding.root
        // Looks for the ribbon among the root's direct TextView children by its text. singleOrNull
        // returns null when none exists and throws when there are two.
        fun ribbon() = (0 until root.childCount).map { root.getChildAt(it) }
            .filterIsInstance<TextView>().singleOrNull { it.text.toString() == home.getString(R.string.download_not_supported) }

        fromPage { tab.page.performHostActions("m.youtube.com") }
        TestDevice.waitUntil { ribbon() != null }
        // A second call for the same host adds no second ribbon; singleOrNull would throw if it
        // did.
        fromPage { tab.page.performHostActions("m.youtube.com") }
        TestDevice.waitUntil { true }
        assertNotNull(ribbon())
        // The home button hides the ribbon, and opening that host again shows it.
        tab.binding.ivHome.performClick()
        assertEquals(View.GONE, ribbon()!!.visibility)
        typeInAddressBar(tab, "https://m.youtube.com/")
        assertEquals(View.VISIBLE, ribbon()!!.visibility)

        // A call for another host removes the ribbon from the root altogether.
        fromPage { tab.page.performHostActions("www.google.com") }
        TestDevice.waitUntil { ribbon() == null }

        // Closed with its x, it stays away on that host.
        fromPage { tab.page.performHostActions("m.youtube.com") }
        TestDevice.waitUntil { ribbon() != null }
        // Closing the ribbon with its x is remembered for the host, so the later call for
        // m.youtube.com adds nothing.
        touchRightEnd(ribbon()!!)
        assertNull(ribbon())
        fromPage { tab.page.performHostActions("m.youtube.com") }
        TestDevice.waitUntil { true }
        assertNull(ribbon())
    }

    @Test
    fun scriptsHowToAndLogInOnInstagram() {
        TestDevice.startInstagramServer()
        val tab = openTab()
        val web = tab.webView!!
        val client = web.webViewClient
        // The scripts are read from the source assets so they can be compared with what the
        // fragment evaluates.
        val instaJs = File("src/main/assets/InstaDownloader.js").readText()
        val fbJs = File("src/main/assets/FbDownloader.js").readText()

        // Logged in: the session cookie starts the user look-up once.
        val user = InstagramStubServer.userId("alice")
        // A sessionid cookie and a ds_user_id cookie holding the server's id for alice make the
        // session count as logged in.
        CookieManager.getInstance().setCookie("https://www.instagram.com", "sessionid=s1")
        CookieManager.getInstance().setCookie("https://www.instagram.com", "ds_user_id=$user")
        // Finishing an Instagram page evaluates the whole InstaDownloader.js and shows the how-to
        // button. It also starts the user look-up, which sets both preference flags.
        client.onPageFinished(web, "https://www.instagram.com/p/CsingleImg1/")
        // The page's own script, whole: its line comments end at their lines.
        assertEquals(instaJs, tab.web.lastEvaluatedJavascript)
        assertEquals(View.VISIBLE, tab.binding.ivHowTo.visibility)
        TestDevice.waitUntil { tab.sharedPrefs.getBoolean("TRIGGERED_LOGIN_Instagram", false) }
        assertTrue(tab.sharedPrefs.getBoolean("LOGGED_IN_INSTA", false))

        // How-to: three pages, Next through them, then it closes.
        tab.binding.ivHowTo.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val pager = dialog.findViewById<ViewPager>(R.id.vpTutorialAlert)!!
        // The dialog has three pages: two Next clicks reach index 2, and a third click closes it.
        assertEquals(3, pager.adapter!!.count)
        repeat(2) { dialog.findViewById<View>(R.id.btnNextAlert)!!.performClick() }
        assertEquals(2, pager.currentItem)
        dialog.findViewById<View>(R.id.btnNextAlert)!!.performClick()
        assertFalse(dialog.isShowing)

        // A Facebook page gets FbDownloader.js and hides the how-to button.
        client.onPageFinished(web, "https://m.facebook.com/")
        assertEquals(fbJs, tab.web.lastEvaluatedJavascript)
        assertEquals(View.GONE, tab.binding.ivHowTo.visibility)

        // Other sites get no script, also when the page scrolls.
        client.onPageFinished(web, "https://example.com/")
        web.scrollTo(0, 50)
        // This reads the last script the shadow recorded after both the page finish and the
        // scroll.
        assertEquals("", tab.web.lastEvaluatedJavascript)

        // Logged out: the next log-in is looked up again.
        CookieManager.getInstance().removeAllCookies(null)
        client.onPageFinished(web, "https://www.instagram.com/")
        // The reads default to true, so false here means the flags were stored as false, not
        // merely absent.
        assertFalse(tab.sharedPrefs.getBoolean("LOGGED_IN_INSTA", true))
        assertFalse(tab.sharedPrefs.getBoolean("TRIGGERED_LOGIN_Instagram", true))
    }

    @Test
    fun pageWindowsAndFileChooserThroughTabs() {
        val tab = openTab()
        val web = tab.webView!!
        val chrome = tab.web.webChromeClient
        typeInAddressBar(tab, "https://a.example/")
        web.webViewClient.onPageStarted(web, "https://a.example/", null)
        // The title and the started URL are written to the tab's row in Tabs.db web_details, which
        // the poll looks up by the tab's id.
        chrome.onReceivedTitle(web, "Page A")
        TestDevice.waitUntil {
            val db = SQLiteDatabase.openDatabase(app.getDatabasePath("Tabs.db").path, null, SQLiteDatabase.OPEN_READONLY)
            db.rawQuery("SELECT title, url FROM web_details WHERE id = ?", arrayOf("${tab.tabDetail.id}")).use {
                it.moveToNext() && it.getString(0) == "Page A" && it.getString(1) == "https://a.example/"
            }.also { db.close() }
        }

        // window.open: a new tab takes the new window's WebView.
        val transport = web.WebViewTransport()
        // The arguments are isDialog false and isUserGesture true, with the transport carried in
        // the message. The new tab's WebView is put into the transport, and the tab counter
        // reaches "2".
        chrome.onCreateWindow(web, false, true, Message.obtain(Handler(Looper.getMainLooper()), 0, transport))
        var opened: WebViewFragment? = null
        TestDevice.waitUntil {
            opened = tab.tabsFragment.childFragmentManager.fragments.filterIsInstance<WebViewFragment>().firstOrNull { it !== tab && it.isVisible }
            opened != null && transport.webView != null
        }
        assertTrue(transport.webView === opened!!.webView)
        assertEquals(View.VISIBLE, opened!!.binding.webGroup.visibility)
        TestDevice.waitUntil { opened!!.binding.tvTabs.text.toString() == "2" }

        // <input type=file> in the new window: the chooser's result comes back to its page.
        var picked: Array<Uri>? = null
        val chooser = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        }
        // onShowFileChooser returns true and starts the chooser for a result from home; the test
        // then expects request code 999.
        assertTrue(shadowOf(opened!!.webView!!).webChromeClient.onShowFileChooser(opened!!.webView!!, ValueCallback { picked = it }, chooser))
        val request = shadowOf(home).nextStartedActivityForResult
        assertEquals(999, request.requestCode)
        val uri = Uri.parse("content://media/external/images/1")
        // The result is delivered inside withWebViewProvider because parsing it asks the provider.
        // The callback then receives the one picked URI.
        withWebViewProvider { shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri)) }
        assertEquals(listOf(uri), picked?.toList())

        // window.close: the tab closes and the first one shows again.
        shadowOf(opened!!.webView!!).webChromeClient.onCloseWindow(opened!!.webView!!)
        TestDevice.waitUntil { tab.isVisible && !opened!!.isAdded }
    }

    @Test
    fun ratingCardFromTheSecondLaunchUntilRated() {
        // The first launch shows no rating card; the second launch shows it in clHomeContent.
        assertNull(openTab().binding.root.findViewById<View>(R.id.cvRateUs))
        val tab = openTab()
        val card = tab.binding.clHomeContent.findViewById<View>(R.id.cvRateUs)!!
        card.findViewById<View>(R.id.btnRateNow)!!.performClick()
        // Rate Now with no face chosen only shows a toast and keeps the card.
        assertEquals(home.getString(R.string.please_select_a_rating), ShadowToast.getTextOfLatestToast())
        assertNotNull(tab.binding.root.findViewById<View>(R.id.cvRateUs))
        card.findViewById<View>(R.id.ivSmile4)!!.performClick()
        // After a face is picked, Rate Now removes the card, and later launches no longer show it.
        card.findViewById<View>(R.id.btnRateNow)!!.performClick()
        assertNull(tab.binding.root.findViewById<View>(R.id.cvRateUs))
        TestDevice.waitUntil { true }
        assertNull(openTab().binding.root.findViewById<View>(R.id.cvRateUs))
    }
}
