/*
 * Gives a full-screen ad load five seconds; when time runs out and no other path has set the
 * shared moved flag, it hides the loader layout, moves on and sets the flag.
 */
package com.calvetec.adutils

import android.app.Activity
import android.os.CountDownTimer
import kotlin.jvm.internal.Ref

internal class InterstitialCountDownTimer(
    private val moved: Ref.BooleanRef,
    private val activity: Activity,
    private val interstitialCallback: InterstitialCallback
) : CountDownTimer(
    5000,
    1000
) {
    override fun onTick(millisUntilFinished: Long) {}
    override fun onFinish() {
        if (!moved.element) {
            AdSdk.dismissAdLoaderLayout(activity)
            interstitialCallback.moveNext()
            moved.element = true
        }
    }
}
