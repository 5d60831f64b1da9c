/*
 * Ends the rewarded interstitial flow when the ad closes or fails to show. It cancels the fallback
 * timer and moves on at most once, guarded by the moved flag it shares with the timer and the load
 * callback.
 */
package com.calvetec.adutils

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import kotlin.jvm.internal.Ref

internal class RewardedInterstitialFullScreenCallback(
    private val moved: Ref.BooleanRef,
    private val ctd: InterstitialCountDownTimer,
    private val interstitialCallback: InterstitialCallback
) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        if (!moved.element) {
            ctd.cancel()
            interstitialCallback.moveNext()
            moved.element = true
        }
    }


    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        super.onAdFailedToShowFullScreenContent(adError)
        if (!moved.element) {
            ctd.cancel()
            // Only this path passes the error on, so the next step can tell a failed show from a
            // normal close.
            interstitialCallback.moveNext(adError)
            moved.element = true
        }
    }

}
