package com.calvetec.adutils

import com.calvetec.adutils.models.NativeAdServiceItem

/**
 * Loads a fresh native ad into a service's view group, with the same settings as the first load.
 */
internal class AdSdkNativeServiceRefreshRunnable(private val nativeAdServiceItem: NativeAdServiceItem) :
    Runnable {
    override fun run() {
        AdSdk.loadNativeAdFromService(nativeAdServiceItem)
    }
}
