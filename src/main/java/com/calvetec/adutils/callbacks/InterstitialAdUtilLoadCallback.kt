package com.calvetec.adutils.callbacks

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd

/**
 * What AdSdk.loadInterstitialAd reports: the load result, then the shown ad's full-screen events.
 */
interface InterstitialAdUtilLoadCallback {
    fun onAdFailedToLoad(loadAdError: LoadAdError, interstitialAd: InterstitialAd?)

    fun onAdLoaded(interstitialAd: InterstitialAd)

    fun onAdShowedFullScreenContent()

    fun onAdDismissedFullScreenContent()

    fun onAdFailedToShowFullScreenContent(adError: AdError?)

    /**
     * Has a body, so callers that do not count impressions need not override it.
     */
    fun onAdImpression() {}
}
