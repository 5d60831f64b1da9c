package com.calvetec.adutils

import com.calvetec.adutils.callbacks.SplashInterstitialCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import kotlin.jvm.internal.Ref

internal class SplashAdLoadCallback(
    private val ctd: SplashCountDownTimer,
    private val splash: Ref.ObjectRef<InterstitialAd?>,
    private val callback: SplashInterstitialCallback
) : InterstitialAdLoadCallback() {
    /**
     * A failed load moves on at once instead of waiting for the timer, which is cancelled so that
     * it does not move on again.
     */
    override fun onAdFailedToLoad(adError: LoadAdError) {
        super.onAdFailedToLoad(adError)
        ctd.cancel()
        callback.moveNext()
    }

    /**
     * Only stores the ad. The splash timer's next tick picks it up and shows it.
     */
    override fun onAdLoaded(splashInters: InterstitialAd) {
        super.onAdLoaded(splashInters)
        splash.element = splashInters
        splashInters.fullScreenContentCallback =
            SplashFullScreenCallback(callback)
    }
}
