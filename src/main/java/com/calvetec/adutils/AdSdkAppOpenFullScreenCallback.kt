/*
 * Passes the shown, dismissed and failed-to-show events of an app-open ad on to the module's
 * AppOpenAdLoadCallback, adding no state or logic of its own.
 */
package com.calvetec.adutils

import com.calvetec.adutils.callbacks.AppOpenAdLoadCallback
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * Forwards the app-open ad's full-screen events. With a null callback, every event does nothing.
 */
internal class AdSdkAppOpenFullScreenCallback(private val appOpenAdCallback: AppOpenAdLoadCallback?) :
    FullScreenContentCallback() {
    override fun onAdShowedFullScreenContent() {
        appOpenAdCallback?.onAdShowedFullScreenContent()
    }

    override fun onAdDismissedFullScreenContent() {
        appOpenAdCallback?.onAdDismissedFullScreenContent()
    }

    /**
     * The SDK's error is handed on unchanged, so the receiver can tell why the ad was not shown.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        appOpenAdCallback?.onAdFailedToShowFullScreenContent(adError)
    }
}
