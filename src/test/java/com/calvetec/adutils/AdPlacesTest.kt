/*
 * Each test drives real activities through ActivityController. laterLaunch builds the splash from
 * the launcher intent, moveOn follows the intent it started into Home and destroys the splash, and
 * idle runs the queued main-looper work between steps. Ad state is then read from the view tree
 * through find and nativeAdView, from private fields through ReflectionHelpers, and from ShadowLog
 * tags. The app-open ads, which leave no view, are observed by putting a recording wrapper into
 * the manager's callback field. setUp calls TestDevice.prepare and startInstagramServer before
 * every test.
 */
package com.calvetec.adutils

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.calvetec.adutils.callbacks.AppOpenAdLoadCallback
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.task.TestDevice
import com.task.data.local.SharedPrefs
import com.task.ui.component.downloads.DownloadsFragment
import com.task.ui.component.home.ExitBottomSheet
import com.task.ui.component.home.HomeActivity
import com.task.ui.component.pasteUrl.PostSaverFragment
import com.task.ui.component.splash.SplashActivity
import com.task.ui.component.tools.ToolsFragment
import com.task.ui.component.webview.WebViewFragment
import com.task.utils.AdConstants
import com.task.utils.AdUnitIds
import hd.video.downloader.videodownloaderapp.R
import org.junit.Assert.assertEquals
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import java.util.concurrent.TimeUnit

/**
 * The ad places of the app, started as the app starts them (launcher -> splash -> Home), get their
 * ads from the ads SDK stand-in; the "show_ads" pref off hides them all. The main looper is idled
 * without moving the clock, so the splash's 4 s timeout never fires here.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AdPlacesTest {

    @Before
    fun setUp() {
        TestDevice.prepare()
        TestDevice.startInstagramServer()
    }

    @Test
    fun laterLaunchShowsTheSplashAdThenHomeWithAllItsNatives() {
        val splash = laterLaunch()
        idle()
        // The splash's private mInterstitialAd is non-null only once its ad loaded; its unit id
        // must be the splash slot's.
        val splashAd = ReflectionHelpers.getField<InterstitialAd?>(splash.get(), "mInterstitialAd")
        assertEquals(AdConstants.SPLASH.get(), splashAd!!.adUnitId)
        // The ad's dismissal moved on (the timeout could not): Home at once.
        val home = moveOn(splash, HomeActivity::class.java).get()
        idle()

        // Each fragment is found at any depth of child fragment managers; the downloads page uses
        // flNativeAd instead of nativeAdArea.
        assertShowsNativeAd("browser home page", home.fragment<WebViewFragment>().requireView().findViewById(R.id.nativeAdArea))
        assertShowsNativeAd("paste link", home.fragment<PostSaverFragment>().requireView().findViewById(R.id.nativeAdArea))
        assertShowsNativeAd("tools", home.fragment<ToolsFragment>().requireView().findViewById(R.id.nativeAdArea))
        assertShowsNativeAd("downloads", home.fragment<DownloadsFragment>().requireView().findViewById(R.id.flNativeAd))

        // Back on Home opens the exit sheet, which is looked up by its tag.
        home.onBackPressed()
        idle()
        val exitSheet = home.supportFragmentManager.findFragmentByTag("ExitBottomSheet") as ExitBottomSheet
        assertShowsNativeAd("exit sheet", exitSheet.requireView())
    }

    @Test
    fun returningToTheForegroundShowsAnAppOpenAdEachTime() {
        // With lazy application loading, this creates the app first, so its lifecycle callbacks
        // exist when recordAppOpenAds looks for the manager.
        RuntimeEnvironment.getApplication()
        val events = recordAppOpenAds()
        val splash = laterLaunch()
        idle()
        val home = moveOn(splash, HomeActivity::class.java)
        idle()
        // The list must stay empty through the whole cold start.
        assertEquals("the cold start is the splash ad's", emptyList<String>(), events)

        // Pausing and stopping Home sends the app to the background.
        home.pause().stop()
        idle()
        assertEquals("none while in the background", emptyList<String>(), events)
        home.restart().resume() // restart() starts it too
        idle()
        val appOpenId = AdUnitIds.forSlot(1)
        // The return must record one load of this unit id, then one show and one dismissal, in
        // that order.
        assertEquals(listOf("loaded $appOpenId", "shown", "dismissed"), events)

        events.clear()
        // A second round through the background must repeat the same three events.
        home.pause().stop().restart().resume()
        idle()
        assertEquals("the next return shows one again", listOf("loaded $appOpenId", "shown", "dismissed"), events)

        events.clear()
        // recreate destroys and rebuilds Home, which must record nothing.
        home.recreate()
        idle()
        assertEquals("a configuration change is no return", emptyList<String>(), events)
    }

    @Test
    fun rateNowLogsTheRatingAndAsksPlayForAReview() {
        RuntimeEnvironment.getApplication()
        SharedPrefs.putSessionCount(1) // Home's own start makes this the second session: the rating card shows
        // Home is built directly from its own intent, without the splash.
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)).setup().get()
        idle()
        val page = home.fragment<WebViewFragment>().requireView()
        // The fourth face sets the rating that the analytics log below must show as value=4.0.
        page.findViewById<View>(R.id.ivSmile4).performClick()
        page.findViewById<View>(R.id.btnRateNow).performClick()
        // The review request answers asynchronously, so the test waits for the flow's failure log
        // before reading the logs.
        TestDevice.waitUntil { ShadowLog.getLogsForTag("InAppReviewFlow").any { it.msg.contains("request failed") } }

        assertTrue(ShadowLog.getLogsForTag("aaAnalyticsFirebase").any { it.msg.startsWith("EventName: Rating") && it.msg.contains("value=4.0") })
        // Play's own review service was asked; no Play Store is installed here, so it answers with its error.
        assertTrue(ShadowLog.getLogsForTag("PlayCore").any { it.msg.contains("requestInAppReview (${home.packageName})") })
        assertTrue(ShadowLog.getLogsForTag("InAppReviewFlow").any { it.msg.contains("PLAY_STORE_NOT_FOUND") })
        // A null lookup shows the card was removed from the page's views.
        assertNull("the card is gone", page.findViewById(R.id.btnRateNow))
    }

    @Test
    fun theBannerShowsOnListedDomainsOnly() {
        val app = RuntimeEnvironment.getApplication()
        // The domain list is set before Home is built, so the browser sees it when the page
        // reports its host.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("banner_ad_domains" to """["www.instagram.com"]"""))
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup().get()
        idle()
        val browser = home.fragment<WebViewFragment>()
        // Calls on this object reach the fragment as the page's script would through the "Android"
        // interface.
        val page = pageScript(browser)
        val bannerArea = browser.requireView().findViewById<ViewGroup>(R.id.bannerAdArea)

        page.performHostActions("www.instagram.com")
        idle()
        assertEquals(View.VISIBLE, bannerArea.visibility)
        val banner = bannerArea.getChildAt(0) as AdView
        assertEquals(AdConstants.BANNER_WEBVIEW.get(), banner.adUnitId)
        assertTrue("the banner holds its ad", banner.childCount > 0)

        // An unlisted host hides the area.
        page.performHostActions("www.example.com")
        idle()
        assertEquals(View.GONE, bannerArea.visibility)

        page.performHostActions("www.instagram.com")
        idle()
        assertEquals(View.VISIBLE, bannerArea.visibility)
        // Identity rather than equality: coming back to a listed host reuses the banner instead of
        // loading a new one.
        assertTrue("the loaded banner is kept", bannerArea.getChildAt(0) === banner)
    }

    /**
     * A later launch after "show_ads" was stored false. AdMobUtils reads the pref once per process:
     * the extra instrumented package gives this test its own sandbox (class loader), as a new
     * process would be.
     */
    @Test
    @Config(instrumentedPackages = ["com.task.utils"])
    fun theAdsOffPrefHidesEveryAdPlace() {
        // The pref file is written into that directory's shared_prefs folder before anything in
        // the app reads SharedPrefs, so the app starts with show_ads false.
        val prefs = RuntimeEnvironment.getTempDirectory()
            .createIfNotExists("hd.video.downloader.videodownloaderapp-dataDir").resolve("shared_prefs").toFile()
        prefs.mkdirs()
        prefs.resolve("preferences.xml").writeText(
            """<?xml version='1.0' encoding='utf-8' standalone='yes' ?>
            |<map><boolean name="show_ads" value="false" /></map>""".trimMargin()
        )
        val splash = laterLaunch()
        idle()
        assertNull("no splash ad", ReflectionHelpers.getField<InterstitialAd?>(splash.get(), "mInterstitialAd"))
        // Instagram is listed as a banner domain, so a missing banner can only come from the pref.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("banner_ad_domains" to """["www.instagram.com"]"""))
        val homeController = moveOn(splash, HomeActivity::class.java)
        val home = homeController.get()
        idle()

        // Only the absence of a native ad is checked for the browser page; the other areas must
        // also be hidden.
        assertNull(home.fragment<WebViewFragment>().requireView().findViewById<View>(R.id.nativeAdArea).nativeAdView())
        for (area in listOf(
            home.fragment<PostSaverFragment>().requireView().findViewById<View>(R.id.nativeAdArea),
            home.fragment<ToolsFragment>().requireView().findViewById(R.id.nativeAdArea),
            home.fragment<DownloadsFragment>().requireView().findViewById(R.id.flNativeAd)
        )) {
            assertEquals(View.GONE, area.visibility)
            assertNull(area.nativeAdView())
        }
        val browser = home.fragment<WebViewFragment>()
        pageScript(browser).performHostActions("www.instagram.com")
        idle()
        assertNull("no banner", browser.requireView().findViewById<View>(R.id.bannerAdArea).find(AdView::class.java))
        // With ads off, no callback named AppOpenAdManager is registered on the application.
        assertNull("no app-open ad on return", appOpenAdManager())

        home.onBackPressed()
        idle()
        val exitSheet = home.supportFragmentManager.findFragmentByTag("ExitBottomSheet") as ExitBottomSheet
        assertNull("no exit ad", exitSheet.requireView().nativeAdView())

        // The splash went on at once, so its timeout starts no second screen.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        // moveOn already took the first started intent, so any intent still queued would be a
        // second start by the timeout.
        assertNull(shadowOf(splash.get()).nextStartedActivity)
    }

    private fun idle() = ShadowLooper.idleMainLooper()

    /** The launcher's activity on a later launch, storage granted. */
    private fun laterLaunch(): ActivityController<SplashActivity> {
        val app = RuntimeEnvironment.getApplication()
        // Both prefs are stored before the activity is built, so the splash reads them as a later
        // launch.
        SharedPrefs.putBoolean("isFirstLaunch", false)
        SharedPrefs.putBoolean("STORAGE_PERM_GRANTED", true)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The manifest's launcher activity must be the splash.
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        return Robolectric.buildActivity(SplashActivity::class.java, launch).setup()
    }

    /** Starts the activity [from] started, then ends [from] as Android does once it finished. */
    private fun <A : Activity> moveOn(from: ActivityController<out Activity>, type: Class<A>): ActivityController<A> {
        // Taking the intent removes it from the shadow's queue of started activities.
        val next = shadowOf(from.get()).nextStartedActivity
        assertNotNull("${from.get().javaClass.simpleName} started nothing", next)
        assertEquals(type.name, next.component!!.className)
        val controller = Robolectric.buildActivity(type, next).setup()
        // The earlier activity must have finished itself.
        assertTrue(from.get().isFinishing)
        // Drives it through the rest of its lifecycle, as the system does after finish.
        from.pause().stop().destroy()
        return controller
    }

    /**
     * single() fails when the activity holds no fragment of that type or more than one.
     */
    private inline fun <reified F : Fragment> FragmentActivity.fragment(): F =
        allFragments(supportFragmentManager.fragments).filterIsInstance<F>().single()

    private fun allFragments(fragments: List<Fragment>): List<Fragment> =
        fragments + fragments.flatMap { allFragments(it.childFragmentManager.fragments) }

    private fun pageScript(browser: WebViewFragment): WebViewFragment.WebAppInterface {
        // Uses the first WebView found in the fragment's view tree.
        val webView = browser.requireView().find(WebView::class.java)!!
        return shadowOf(webView).getJavascriptInterface("Android") as WebViewFragment.WebAppInterface
    }

    private fun <V : View> View.find(type: Class<V>): V? {
        // A depth-first search that returns the first match, which may be the view itself.
        if (type.isInstance(this)) return type.cast(this)
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).find(type)?.let { return it }
        return null
    }

    private fun View.nativeAdView(): NativeAdView? = find(NativeAdView::class.java)

    private fun assertShowsNativeAd(place: String, area: View) {
        val adView = area.nativeAdView()
        assertNotNull("$place: no native ad", adView)
        assertEquals("$place: area shown", View.VISIBLE, area.visibility)
        // A missing headline or body is skipped; each one present must be visible and hold
        // non-blank text, and is assumed to be a TextView.
        for (asset in listOf(adView!!.headlineView, adView.bodyView)) {
            if (asset == null) continue
            assertEquals("$place: asset shown", View.VISIBLE, asset.visibility)
            assertTrue("$place: asset has its text", (asset as TextView).text.isNotBlank())
        }
    }

    private fun appOpenAdManager(): Application.ActivityLifecycleCallbacks? =
        ReflectionHelpers.getField<List<Application.ActivityLifecycleCallbacks>>(
            RuntimeEnvironment.getApplication(), "mActivityLifecycleCallbacks"
        ).singleOrNull { it.javaClass.simpleName == "AppOpenAdManager" }

    /**
     * A full-screen ad leaves no view behind: the app-open manager's own callback is wrapped to
     * hear what its ads report.
     */
    private fun recordAppOpenAds(): MutableList<String> {
        val manager = appOpenAdManager()
        assertNotNull("app-open manager attached", manager)
        // The field is private, so it is opened by reflection before it is read and replaced.
        val field = manager!!.javaClass.getDeclaredField("appOpenAdLoadCallback").apply { isAccessible = true }
        val own = field.get(manager) as AppOpenAdLoadCallback
        val events = mutableListOf<String>()
        // Each override records its event and then forwards to the manager's own callback, so the
        // manager still loads and shows its ads.
        field.set(manager, object : AppOpenAdLoadCallback() {
            override fun onAdLoaded(appOpenAd: AppOpenAd) {
                events += "loaded ${appOpenAd.adUnitId}"
                own.onAdLoaded(appOpenAd)
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                events += "failed ${loadAdError.message}"
                own.onAdFailedToLoad(loadAdError)
            }

            override fun onAdShowedFullScreenContent() {
                events += "shown"
                own.onAdShowedFullScreenContent()
            }

            override fun onAdDismissedFullScreenContent() {
                events += "dismissed"
                own.onAdDismissedFullScreenContent()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                events += "failed to show"
                own.onAdFailedToShowFullScreenContent(adError)
            }
        })
        // The list stays live after this returns; tests read it and clear it between rounds.
        return events
    }
}
