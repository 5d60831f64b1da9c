/*
 * Adapts the ads SDK's banner AdListener to the library's BannerAdLoadCallback by passing each of
 * the five events straight through; with a null callback every event is dropped.
 */
package com.calvetec.adutils

import com.calvetec.adutils.callbacks.BannerAdLoadCallback
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

internal class AdSdkLoadBannerAdListener(private val bannerAdLoadCallback: BannerAdLoadCallback?) :
    AdListener() {
    override fun onAdClicked() {
        bannerAdLoadCallback?.onAdClicked()
    }

    override fun onAdClosed() {
        bannerAdLoadCallback?.onAdClosed()
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        bannerAdLoadCallback?.onAdFailedToLoad(adError)
    }

    override fun onAdLoaded() {
        bannerAdLoadCallback?.onAdLoaded()
    }

    override fun onAdOpened() {
        bannerAdLoadCallback?.onAdOpened()
    }
}
