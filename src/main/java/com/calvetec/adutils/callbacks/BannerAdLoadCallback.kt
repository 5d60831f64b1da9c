package com.calvetec.adutils.callbacks

import com.google.android.gms.ads.LoadAdError

/**
 * What AdSdk.loadBannerAd reports about a banner, the AdListener events one to one.
 */
abstract class BannerAdLoadCallback {
    abstract fun onAdClicked()

    abstract fun onAdClosed()

    abstract fun onAdFailedToLoad(error: LoadAdError)

    abstract fun onAdLoaded()

    abstract fun onAdOpened()
}
