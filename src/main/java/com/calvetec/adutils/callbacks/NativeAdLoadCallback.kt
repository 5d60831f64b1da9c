package com.calvetec.adutils.callbacks

import com.google.android.gms.ads.LoadAdError

/**
 * What AdSdk.loadNativeAd reports about a native ad.
 */
abstract class NativeAdLoadCallback {
    abstract fun onAdClicked()

    abstract fun onAdLoaded()

    abstract fun onAdFailed(adError: LoadAdError)
}
