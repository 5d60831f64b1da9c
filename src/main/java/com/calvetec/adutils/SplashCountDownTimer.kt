/*
 * Waits up to timer milliseconds for a splash interstitial, checking the shared reference once per
 * second. If the ad has arrived, the timer shows it and stops; otherwise onFinish moves on.
 */
package com.calvetec.adutils

import android.app.Activity
import android.os.CountDownTimer
import com.calvetec.adutils.callbacks.SplashInterstitialCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import kotlin.jvm.internal.Ref

internal class SplashCountDownTimer(
    private val timer: Long,
    private val splash: Ref.ObjectRef<InterstitialAd?>,
    private val activity: Activity,
    private val callback: SplashInterstitialCallback
) : CountDownTimer(timer, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        if (splash.element != null) {
            splash.element?.show(activity)
            // Cancelling keeps onFinish from also moving on while the ad is up.
            cancel()
        }
    }

    override fun onFinish() {
        callback.moveNext()
    }
}
