/*
 * Load callback for app open ads: it logs and forwards failures, and on success attaches a
 * full-screen callback wrapper, reports the ad and, if asked, shows it on the given activity.
 */
package com.calvetec.adutils

import android.app.Activity
import android.util.Log

import com.calvetec.adutils.callbacks.AppOpenAdLoadCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

internal class AdSdkLoadAppOpenAdCallback(
    private val appOpenAdCallback: AppOpenAdLoadCallback?,
    private val showWhenLoaded: Boolean,
    private val activity: Activity
) : AppOpenAd.AppOpenAdLoadCallback() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        Log.d(AdSdk.TAG, loadAdError.message)
        appOpenAdCallback?.onAdFailedToLoad(loadAdError)
    }

    override fun onAdLoaded(appOpenAd: AppOpenAd) {
        // Attached before the show() call at the end of this method, so it is in place when the ad
        // is displayed.
        appOpenAd.fullScreenContentCallback = AdSdkAppOpenFullScreenCallback(appOpenAdCallback)
        appOpenAdCallback?.onAdLoaded(appOpenAd)
        if (showWhenLoaded) appOpenAd.show(activity)
    }
}
