package com.calvetec.adutils.callbacks

/**
 * Told once the splash ad is done with: dismissed, failed to load or show, or timed out.
 */
interface SplashInterstitialCallback {
    fun moveNext()
}
