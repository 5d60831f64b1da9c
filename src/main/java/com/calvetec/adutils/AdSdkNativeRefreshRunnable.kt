package com.calvetec.adutils

import com.calvetec.adutils.models.NativeAdItem

/**
 * Loads a fresh native ad into the same container, with the same settings as the first load.
 */
internal class AdSdkNativeRefreshRunnable(private val nativeAdItem: NativeAdItem) : Runnable {
    override fun run() {
        AdSdk.loadNativeAd(nativeAdItem)
    }
}
