/*
 * Builds a native ad view once a preloaded ad has loaded and hands it to the preload holder.
 * AdListener.onAdLoaded passes no ad, so the ad is read from the shared reference. The listener
 * inflates the layout and applies the background. It then fills the view with either the caller's
 * populator or AdSdk's default populator, and stores the finished view.
 */
package com.calvetec.adutils

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import com.calvetec.adutils.models.PreloadNativeAds
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import kotlin.jvm.internal.Ref

internal class PreloadAdListener(
    private val nativeAd: Ref.ObjectRef<NativeAd?>,
    private val layoutInflater: LayoutInflater,
    private val layoutId: Int,
    private val background: Any?,
    private val populator: ((NativeAd, NativeAdView) -> Unit)?,
    private val adType: String?,
    private val textColor1: Int?,
    private val textColor2: Int?,
    private val mediaMaxHeight: Int,
    private val preloadNativeAds: PreloadNativeAds?,
    ) : AdListener() {

    /**
     * A failed load builds nothing and leaves the holder untouched.
     */
    override fun onAdFailedToLoad(adError: LoadAdError) {

    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        // If the shared reference is still empty when the load event arrives, no view is built.
        if (nativeAd.element != null){
            val adView =
                layoutInflater.inflate(layoutId, null) as NativeAdView
            // The background may be a color string such as "#FFFFFF" parsed by Color.parseColor, a
            // Drawable, or a color Int; any other type is ignored.
            background?.let {
                if (it is String) adView.setBackgroundColor(
                    Color.parseColor(it)
                ) else if (it is Drawable) adView.background =
                    it else if (it is Int) adView.setBackgroundColor(it)
            }
            if (populator != null) {
                populator.let {
                    it(nativeAd.element!!, adView)
                }
            } else {
                AdSdk.populateUnifiedNativeAdView(
                    nativeAd.element!!,
                    adView,
                    adType,
                    textColor1 = textColor1,
                    textColor2 = textColor2,
                    mediaMaxHeight = mediaMaxHeight
                )
            }
            preloadNativeAds?.setAd(adView)
        }
    }
}
