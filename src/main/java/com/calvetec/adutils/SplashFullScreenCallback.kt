/*
 * Moves past the splash screen when the interstitial either closes or fails to show, so the flow
 * continues in both cases.
 */
package com.calvetec.adutils

import com.calvetec.adutils.callbacks.SplashInterstitialCallback
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

internal class SplashFullScreenCallback(private val callback: SplashInterstitialCallback) :
    FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        callback.moveNext()
    }

    /**
     * The error is not passed on.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        callback.moveNext()
    }
}
