/*
 * Loads native ads through AdSdk into a caller's container, and fills an inflated AdMob layout
 * with a native ad's assets. AdMobUtils holds the ads-enabled flag and the background and text
 * colours that init stores. The loaders and populateNativeAd read these fields when they are
 * called, so init must run first for the styling to apply. The two loaders differ only in the ad
 * type they request. populateNativeAd assigns each asset view, then registers the ad, and uses the
 * adType string to pick which views appear.
 */
package com.task.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.calvetec.adutils.AdSdk
import com.calvetec.adutils.callbacks.NativeAdLoadCallback
import com.calvetec.adutils.databinding.NativeAdmobAdT5Binding
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.AdChoicesView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.task.data.local.SharedPrefs
import hd.video.downloader.videodownloaderapp.R

object AdMobUtils {

    /**
     * Computed once, on first access of AdMobUtils, so later changes to the show_ads preference
     * have no effect until the process restarts.
     */
    val isAdsEnabled: Boolean =
        SharedPrefs.getBoolean("show_ads", true)

    var background: Any?=null
    var headingColor: Int?=null
    var bodyColor: Int?=null

    /**
     * Overwrites all three style fields, so an omitted argument resets its field to null rather
     * than keeping an earlier value.
     */
    fun init(
        nativeBackground : Any?=null,
        nativeAdHeadingTextColor: Int?=null,
        nativeAdBodyTextColor: Int?=null
    ) {
        this.background = nativeBackground
        this.headingColor = nativeAdHeadingTextColor
        this.bodyColor = nativeAdBodyTextColor
    }

    /**
     * Entry point for callers that have no Context receiver; forwards to the
     * Context.loadWideNative extension with a no-op click listener.
     */
    @JvmOverloads
    fun loadWideNative(
        lifecycle: Lifecycle,
        context: Context,
        adContainer: ViewGroup,
        adConstant: String

    ) = context.loadWideNative(lifecycle, adContainer, adConstant){}
}

/**
 * Requests a DEFAULT_AD native ad; adClickListener runs on every click that AdSdk reports.
 */
fun loadSmallestNative(
    context: Context,
    lifecycle: Lifecycle,
    container: ViewGroup,
    adConstant: String,
    adClickListener : () -> Unit = {}
) {
    // With ads disabled no request is made and the container is hidden at once; otherwise it is
    // shown on load and hidden on failure.
    if (AdMobUtils.isAdsEnabled) {
        AdSdk.loadNativeAd(
            lifecycle = lifecycle,
            nativeAdId = adConstant,
            adContainer = container,
            callback = object : NativeAdLoadCallback() {
                override fun onAdClicked() {
                    adClickListener.invoke()
                }

                override fun onAdLoaded() {
                    container.visible()
                }

                override fun onAdFailed(adError: LoadAdError) {
                    container.gone()
                }

            },
            adType = AdSdk.ADType.DEFAULT_AD,
            nativeAdBackground = AdMobUtils.background,
            nativeAdHeadingTextColor = AdMobUtils.headingColor,
            nativeAdBodyTextColor = AdMobUtils.bodyColor
        )
    } else {
        container.gone()
    }
}

/**
 * Same flow as loadSmallestNative, but requests the BIGV2 ad type.
 */
fun Context.loadWideNative(
    lifecycle: Lifecycle,
    container: ViewGroup,
    adConstant: String,
    adClickListener : () -> Unit = {}
) {
    if (AdMobUtils.isAdsEnabled) {
        AdSdk.loadNativeAd(
            lifecycle = lifecycle,
            nativeAdId = adConstant,
            adContainer = container,
            callback = object : NativeAdLoadCallback() {
                override fun onAdClicked() {
                    adClickListener.invoke()
                }

                override fun onAdLoaded() {
                    container.visible()
                }

                override fun onAdFailed(adError: LoadAdError) {
                    container.gone()
                }

            },
            adType = AdSdk.ADType.BIGV2,
            nativeAdBackground = AdMobUtils.background,
            nativeAdHeadingTextColor = AdMobUtils.headingColor,
            nativeAdBodyTextColor = AdMobUtils.bodyColor
        )
    } else {
        container.gone()
    }
}

/**
 * adType is compared with AdSdk.ADType constants: MEDIUM hides the media and shows the store,
 * BIGV3 hides the body, and any other value shows the body plus the media when present.
 */
internal fun populateNativeAd(
    inflater: LayoutInflater,
    adContainer: ViewGroup,
    nativeAd: NativeAd,
    adType: String
) {
    // With ads off nothing is shown, whoever loaded the ad.
    if (!AdMobUtils.isAdsEnabled) return
    // attachToParent is true, so the inflated NativeAdView is added to adContainer as a new child.
    val binding = NativeAdmobAdT5Binding.inflate(inflater, adContainer, true)
    val adView: NativeAdView = binding.root
    val adIcon: ImageView = binding.icon
    val nativeIcon: NativeAd.Image? = nativeAd.icon
    adView.iconView = adIcon
    // Without an icon the image view keeps the layout's own visibility; it is only switched on
    // here.
    if (nativeIcon != null) {
        adIcon.setImageDrawable(nativeIcon.drawable)
        adIcon.visible()
    }
    val nativeAdMedia : MediaView = binding.adMedia
    adView.mediaView = nativeAdMedia
    nativeAdMedia.setImageScaleType(ImageView.ScaleType.FIT_CENTER)
    // Every child later added to the MediaView is stretched to full width with a fixed height of
    // 300 pixels; ImageView children also adjust their bounds to keep their aspect ratio.
    nativeAdMedia.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {

        override fun onChildViewRemoved(parent: View, child: View) = Unit

        override fun onChildViewAdded(parent: View, child: View) {
            val height: Int = 300

            if (child is ImageView) {
                val imageView: ImageView = child
                imageView.setAdjustViewBounds(true)
                val params = imageView.layoutParams
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = height
                imageView.layoutParams = params
            } else {
                val params = child.layoutParams
                params.width = ViewGroup.LayoutParams.MATCH_PARENT

                params.height = height
                child.layoutParams = params
            }
        }

    })
    val nativeAdMediaContent = nativeAd.getMediaContent()

    // Example: a MEDIUM ad with video still hides the media view, and a BIGV2 ad without media
    // content hides it as well.
    if (nativeAdMediaContent != null && adType != AdSdk.ADType.MEDIUM) {
        adView.mediaView?.visibility = View.VISIBLE
        (adView.mediaView as MediaView).mediaContent = nativeAdMediaContent
    } else {
        adView.mediaView?.visibility = View.GONE
    }
    val headline: TextView = binding.headline
    adView.headlineView = headline
    adView.headlineView?.visibility = View.VISIBLE
    headline.text = nativeAd.getHeadline()
    // A colour from init is applied only when set; otherwise the layout's own text colour stays.
    if(AdMobUtils.headingColor != null){
        AdMobUtils.headingColor.let { headline.setTextColor(it!!) }
    }
    val adBody : TextView = binding.body
    adView.bodyView = adBody
    if(adType == AdSdk.ADType.BIGV3){
        adView.bodyView?.visibility = View.GONE
    }else{

        adView.bodyView?.visibility = View.VISIBLE
        adBody.text = nativeAd.getBody()
        if(AdMobUtils.bodyColor != null) {
            AdMobUtils.bodyColor.let { adBody.setTextColor(it!!) }
        }
    }
    val adStore: TextView = binding.adStore
    adView.storeView = adStore
    // The store name is shown only for MEDIUM ads that report a store, and it reuses the body
    // colour.
    if (nativeAd.getStore() != null && adType == AdSdk.ADType.MEDIUM) {
        adView.storeView?.visibility = View.VISIBLE
        adStore.text = nativeAd.getStore()
        if(AdMobUtils.bodyColor != null) {
            AdMobUtils.bodyColor.let { adStore.setTextColor(it!!) }
        }
    }else{
        adView.storeView?.visibility = View.GONE
    }
    // Looked up by id rather than through the binding; the !! cast below throws if the layout has
    // no such button.
    val btnAction = adView.findViewById<Button>(R.id.call_to_action)
    adView.callToActionView = btnAction
    adView.callToActionView?.visibility = View.VISIBLE
    (adView.callToActionView as Button?)!!.text = nativeAd.getCallToAction()
    // Called only after every asset view is assigned and filled, which is the order the Google
    // Mobile Ads SDK expects.
    adView.setNativeAd(nativeAd)
    val opt = nativeAd.getAdChoicesInfo()
    // A new AdChoicesView replaces the existing one only when the ad has AdChoices info and the
    // layout already holds such a view; an exception here is ignored.
    if (opt != null && adView.adChoicesView != null) {
        try {
            val view: AdChoicesView = AdChoicesView(adView.adChoicesView!!.context)
            adView.setAdChoicesView(view)
        } catch (ignored: Exception) {
        }
    }
}
