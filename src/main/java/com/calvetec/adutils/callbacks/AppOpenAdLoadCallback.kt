package com.calvetec.adutils.callbacks

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * What an app-open ad load reports: the load result, then the shown ad's full-screen events. Every
 * event does nothing unless overridden.
 */
abstract class AppOpenAdLoadCallback {
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}

    open fun onAdLoaded(appOpenAd: AppOpenAd) {}

    open fun onAdShowedFullScreenContent() {}

    open fun onAdDismissedFullScreenContent() {}

    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
}
