package com.calvetec.adutils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.calvetec.adutils.callbacks.AppOpenAdLoadCallback
import com.calvetec.adutils.callbacks.BannerAdLoadCallback
import com.calvetec.adutils.callbacks.InterstitialAdUtilLoadCallback
import com.calvetec.adutils.callbacks.NativeAdLoadCallback
import com.calvetec.adutils.models.BannerAdItem
import com.calvetec.adutils.models.NativeAdItem
import com.calvetec.adutils.models.NativeAdServiceItem
import com.google.ads.consent.ConsentInformation
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.task.utils.AdUnitIds

import java.util.HashMap
import java.util.Timer

import kotlin.jvm.internal.Ref

/**
 * The entry of the ad module: starts the ads SDK, loads every kind of ad the app places and binds
 * native ads into their layouts. Each load creates its own shared holder (a Ref) and hands that
 * same instance to the listeners it sets up.
 */
object AdSdk {
    const val TAG = "AdSdk"

    /**
     * Set by initialize. Every load needs it, so initialize must run first.
     */
    lateinit var application: Application

    /**
     * The network extras sent with every request. The consent form writes "npa" into it.
     */
    val extras = Bundle()

    var consentInformation: ConsentInformation? = null

    var bannerRefresh = REFRESH_STATE.REFRESH_ON
    var nativeRefresh = REFRESH_STATE.REFRESH_ON

    /**
     * Children of the media view are this many pixels tall.
     */
    private const val NATIVE_MEDIA_MAX_HEIGHT = 300

    enum class REFRESH_STATE {
        REFRESH_ON,
        REFRESH_OFF
    }

    /**
     * The native ad layouts. DEFAULT_AD is the small one without media; MEDIUM hides the media
     * and shows the store; BIGV3 hides the body.
     */
    object ADType {
        const val DEFAULT_AD = "DEFAULT_AD"
        const val BIGV2 = "BIGV2"
        const val BIGV3 = "BIGV3"
        const val MEDIUM = "MEDIUM"
    }

    /**
     * Starts the ads SDK. A refresh task is scheduled only for a non-zero period (milliseconds):
     * banners every bannerRefreshTimer, natives every nativeRefreshTimer.
     */
    fun initialize(application: Application, bannerRefreshTimer: Long, nativeRefreshTimer: Long) {
        this.application = application
        consentInformation = ConsentInformation.getInstance(application)
        // No config map is given here, so no ad id is swapped: every slot keeps its built-in id.
        MobileAds.initialize(
            application,
            AdSdkInitializationCompleteListener(
                HashMap<String, String>(),
                LayoutInflater.from(application),
                "",
                0
            )
        )
        if (bannerRefreshTimer != 0L) {
            Timer().schedule(AdSdkBannerRefreshTimerTask(), bannerRefreshTimer, bannerRefreshTimer)
        }
        if (nativeRefreshTimer != 0L) {
            Timer().schedule(AdSdkNativeRefreshTimerTask(), nativeRefreshTimer, nativeRefreshTimer)
        }
    }

    /**
     * Runs once the SDK has started: logs each adapter's state and takes the ad ids of the config
     * map.
     */
    fun initializationComplete(
        configMap: HashMap<*, *>,
        layoutInflater: LayoutInflater,
        env: String,
        adLifeTimeout: Int,
        initializationStatus: InitializationStatus
    ) {
        for ((adapter, status) in initializationStatus.adapterStatusMap) {
            Log.d(TAG, "$adapter: ${status.initializationState} ${status.description}")
        }
        DynamicsAds.putDynamicAdsIds(configMap)
    }

    /**
     * Shows an app-open ad whenever the app comes back to the foreground.
     */
    fun attachAppOpenAdManager(appOpenAdId: String) {
        application.registerActivityLifecycleCallbacks(AppOpenAdManager(appOpenAdId))
    }

    internal fun loadAppOpenAd(
        activity: Activity,
        appOpenAdId: String,
        showWhenLoaded: Boolean,
        appOpenAdLoadCallback: AppOpenAdLoadCallback?
    ) {
        AppOpenAd.load(
            activity,
            appOpenAdId,
            getAdRequest(),
            AdSdkLoadAppOpenAdCallback(appOpenAdLoadCallback, showWhenLoaded, activity)
        )
    }

    fun getConsentEnabledBundle(): Bundle = extras

    internal fun getAdRequest(): AdRequest =
        AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java, getConsentEnabledBundle())
            .build()

    /**
     * Loads an interstitial and reports it through the callback. The caller shows it.
     */
    fun loadInterstitialAd(interstitialAdId: String, callback: InterstitialAdUtilLoadCallback?) {
        val mInterstitialAd = Ref.ObjectRef<InterstitialAd?>()
        InterstitialAd.load(
            application,
            interstitialAdId,
            getAdRequest(),
            AdSdkLoadInterstitialAdCallback(mInterstitialAd, callback)
        )
    }

    /**
     * The same load for an ad slot of the app (1-based, as AdConstants numbers them).
     */
    fun loadInterstitialAd(adSlot: Int, callback: InterstitialAdUtilLoadCallback?) {
        loadInterstitialAd(AdUnitIds.forSlot(adSlot), callback)
    }

    /**
     * Loads a native ad into adContainer, in the layout of adType. The ad is kept for the refresh
     * task until the lifecycle is destroyed.
     */
    fun loadNativeAd(
        lifecycle: Lifecycle,
        nativeAdId: String,
        adContainer: ViewGroup,
        callback: NativeAdLoadCallback?,
        adType: String,
        nativeAdBackground: Any?,
        nativeAdHeadingTextColor: Int?,
        nativeAdBodyTextColor: Int?
    ) {
        val nativeAdItem = NativeAdItem(
            lifecycle,
            nativeAdId,
            adContainer,
            callback,
            if (adType == ADType.DEFAULT_AD) R.layout.native_admob_ad_t1 else R.layout.native_admob_ad_t5,
            adType,
            nativeAdBackground,
            nativeAdHeadingTextColor,
            nativeAdBodyTextColor,
            NATIVE_MEDIA_MAX_HEIGHT
        )
        AdUtilConstants.nativeAdLifeCycleHashMap[adContainer] = nativeAdItem
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    AdUtilConstants.nativeAdLifeCycleHashMap.remove(adContainer, nativeAdItem)
                    lifecycle.removeObserver(this)
                }
            }
        })
        loadNativeAd(nativeAdItem)
    }

    internal fun loadNativeAd(nativeAdItem: NativeAdItem) {
        val nativeAd = Ref.ObjectRef<NativeAd?>()
        AdLoader.Builder(application, nativeAdItem.nativeAdId)
            .forNativeAd { nativeAd.element = it }
            .withAdListener(
                AdSdkLoadNativeAdListener(
                    nativeAdItem.callback,
                    nativeAd,
                    nativeAdItem.layoutId,
                    nativeAdItem.background,
                    null,
                    nativeAdItem.adContainer,
                    nativeAdItem.adType,
                    nativeAdItem.textColor1,
                    nativeAdItem.textColor2,
                    nativeAdItem.mediaMaxHeight
                )
            )
            .build()
            .loadAd(getAdRequest())
    }

    internal fun loadNativeAdFromService(nativeAdServiceItem: NativeAdServiceItem) {
        val nativeAd = Ref.ObjectRef<NativeAd?>()
        AdLoader.Builder(nativeAdServiceItem.layoutInflater.context, nativeAdServiceItem.nativeAdId)
            .forNativeAd { nativeAd.element = it }
            .withAdListener(
                AdSdkLoadNativeAdFromServiceListener(
                    nativeAdServiceItem.callback,
                    nativeAd,
                    nativeAdServiceItem.layoutInflater,
                    nativeAdServiceItem.layoutId,
                    nativeAdServiceItem.background,
                    null,
                    nativeAdServiceItem.adType,
                    nativeAdServiceItem.textColor1,
                    nativeAdServiceItem.textColor2,
                    nativeAdServiceItem.mediaMaxHeight,
                    nativeAdServiceItem.viewGroup
                )
            )
            .build()
            .loadAd(getAdRequest())
    }

    /**
     * Puts a banner of adSize into viewGroup, replacing what it held. The banner pauses and
     * resumes with the lifecycle, and is destroyed (and no longer refreshed) with it.
     */
    fun loadBannerAd(
        activity: Activity,
        lifecycle: Lifecycle,
        viewGroup: ViewGroup,
        bannerAdId: String,
        adSize: AdSize,
        bannerAdLoadCallback: BannerAdLoadCallback?
    ) {
        val adView = AdView(activity)
        adView.setAdSize(adSize)
        adView.setAdUnitId(bannerAdId)
        adView.setAdListener(AdSdkLoadBannerAdListener(bannerAdLoadCallback))
        viewGroup.removeAllViews()
        viewGroup.addView(adView)
        AdUtilConstants.bannerAdLifeCycleHashMap[adView] = BannerAdItem(lifecycle)
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_PAUSE -> adView.pause()
                    Lifecycle.Event.ON_RESUME -> adView.resume()
                    Lifecycle.Event.ON_DESTROY -> {
                        AdUtilConstants.bannerAdLifeCycleHashMap.remove(adView)
                        adView.destroy()
                        lifecycle.removeObserver(this)
                    }
                    else -> {}
                }
            }
        })
        adView.loadAd(getAdRequest())
    }

    /**
     * Binds the ad's assets to the views of the layout by id. Views the layout lacks are skipped.
     * textColor1 colours the headline, textColor2 the body and the store; null keeps the layout's
     * colour.
     */
    fun populateUnifiedNativeAdView(
        nativeAd: NativeAd,
        adView: NativeAdView,
        adType: String?,
        textColor1: Int?,
        textColor2: Int?,
        mediaMaxHeight: Int
    ) {
        val icon: ImageView? = adView.findViewById(R.id.icon)
        if (icon != null) {
            adView.iconView = icon
            val nativeIcon = nativeAd.icon
            if (nativeIcon != null) {
                icon.setImageDrawable(nativeIcon.drawable)
                icon.visibility = View.VISIBLE
            } else {
                icon.visibility = View.GONE
            }
        }
        val mediaView: MediaView? = adView.findViewById(R.id.ad_media)
        if (mediaView != null) {
            adView.mediaView = mediaView
            mediaView.setImageScaleType(ImageView.ScaleType.FIT_CENTER)
            mediaView.setOnHierarchyChangeListener(NativeMediaHierarchyListener(mediaMaxHeight))
            val mediaContent = nativeAd.mediaContent
            if (mediaContent != null && adType != ADType.MEDIUM) {
                mediaView.visibility = View.VISIBLE
                mediaView.mediaContent = mediaContent
            } else {
                mediaView.visibility = View.GONE
            }
        }
        val headline: TextView? = adView.findViewById(R.id.headline)
        if (headline != null) {
            adView.headlineView = headline
            headline.text = nativeAd.headline
            textColor1?.let { headline.setTextColor(it) }
        }
        val body: TextView? = adView.findViewById(R.id.body)
        if (body != null) {
            adView.bodyView = body
            if (adType == ADType.BIGV3) {
                body.visibility = View.GONE
            } else {
                body.visibility = View.VISIBLE
                body.text = nativeAd.body
                textColor2?.let { body.setTextColor(it) }
            }
        }
        val store: TextView? = adView.findViewById(R.id.ad_store)
        if (store != null) {
            adView.storeView = store
            if (nativeAd.store != null && adType == ADType.MEDIUM) {
                store.visibility = View.VISIBLE
                store.text = nativeAd.store
                textColor2?.let { store.setTextColor(it) }
            } else {
                store.visibility = View.GONE
            }
        }
        val callToAction: Button? = adView.findViewById(R.id.call_to_action)
        if (callToAction != null) {
            adView.callToActionView = callToAction
            callToAction.text = nativeAd.callToAction
        }
        // Set last, once every asset view is assigned.
        adView.setNativeAd(nativeAd)
    }

    /**
     * Takes the "loading ad" overlay off the activity, if it has one.
     */
    fun dismissAdLoaderLayout(activity: Activity) {
        val adLoaderLayout: View? = activity.findViewById(R.id.ad_loader_layout)
        (adLoaderLayout?.parent as? ViewGroup)?.removeView(adLoaderLayout)
    }
}
