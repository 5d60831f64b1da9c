/*
 * Interstitial load callback that writes the loaded ad into a shared reference cell, where the
 * caller can read it later, and relays load and full-screen events to the library callback. On
 * failure the cell is cleared. On success it holds the ad until the ad starts showing, and then it
 * is cleared again, so after a showing the cell reads null until another load succeeds.
 */
package com.calvetec.adutils

import com.calvetec.adutils.callbacks.InterstitialAdUtilLoadCallback
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

import kotlin.jvm.internal.Ref

internal class AdSdkLoadInterstitialAdCallback(
    private val mInterstitialAd: Ref.ObjectRef<InterstitialAd?>,
    private val interstitialAdUtilLoadCallback: InterstitialAdUtilLoadCallback?
) :
    InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        mInterstitialAd.element = null
        // No ad object exists on failure, so the second argument is null.
        interstitialAdUtilLoadCallback?.onAdFailedToLoad(loadAdError, null)
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        mInterstitialAd.element = interstitialAd
        interstitialAdUtilLoadCallback?.onAdLoaded(interstitialAd)
        // The full-screen callback is attached after the caller has been told of the load, and it
        // is read back from the cell rather than taken from the parameter.
        mInterstitialAd.element?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                super.onAdFailedToShowFullScreenContent(adError)
                interstitialAdUtilLoadCallback?.onAdFailedToShowFullScreenContent(adError)
            }

            override fun onAdImpression() {
                super.onAdImpression()
                interstitialAdUtilLoadCallback?.onAdImpression()
            }

            override fun onAdShowedFullScreenContent() {
                // The reference becomes null as soon as display starts, before dismissal.
                mInterstitialAd.element = null
                interstitialAdUtilLoadCallback?.onAdShowedFullScreenContent()
            }

            override fun onAdDismissedFullScreenContent() {
                interstitialAdUtilLoadCallback?.onAdDismissedFullScreenContent()
            }
        }
    }
}
