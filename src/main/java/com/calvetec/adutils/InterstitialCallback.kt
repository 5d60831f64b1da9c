package com.calvetec.adutils

import com.google.android.gms.ads.AdError

/**
 * Told once, when the caller may move on past a full-screen ad: with the error when the ad failed
 * to load or show.
 */
interface InterstitialCallback {
    fun moveNext()

    fun moveNext(adError: AdError)
}
