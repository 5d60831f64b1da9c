/*
 * Handles the load result of a rewarded interstitial shown behind a loader layout. On failure it
 * hides the loader and moves on with the error. On success it shows the ad and hands the close and
 * show-failure events to RewardedInterstitialFullScreenCallback. Both paths check and share the
 * moved flag with the fallback timer.
 */
package com.calvetec.adutils

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import kotlin.jvm.internal.Ref

@SuppressLint("LogNotTimber")
internal class RewardedInterstitialLoadCallback(
    private val ctd: InterstitialCountDownTimer,
    private val moved: Ref.BooleanRef,
    private val activity: Activity,
    private val interstitialCallback: InterstitialCallback
) : RewardedInterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        // The loader is hidden before the flag check, even when the timer has already moved on.
        AdSdk.dismissAdLoaderLayout(activity)
        if (!moved.element) {
            ctd.cancel()
            interstitialCallback.moveNext(adError)
            moved.element = true
        }
    }

    override fun onAdLoaded(ad: RewardedInterstitialAd) {
        // The timer is cancelled first; if it has already moved on, the late ad is dropped without
        // being shown.
        ctd.cancel()
        if (!moved.element) {
            // The reward listener is empty, so earned rewards get no handling here.
            ad.show(activity) { }
            Log.d(
                AdSdk.TAG,
                "Ad was loaded."
            )
            AdSdk.dismissAdLoaderLayout(activity)
            ad.fullScreenContentCallback = RewardedInterstitialFullScreenCallback(
                moved, ctd, interstitialCallback
            )
        }
    }

}
