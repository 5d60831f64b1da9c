package com.calvetec.adutils.models

import com.google.android.gms.ads.nativead.NativeAdView

/**
 * Holds a native ad view built ahead of time, until a screen takes it.
 */
class PreloadNativeAds {
    /**
     * The last preloaded ad view, null until one has loaded.
     */
    var nativeAdView: NativeAdView? = null
        private set

    fun setAd(adView: NativeAdView) {
        nativeAdView = adView
    }
}
