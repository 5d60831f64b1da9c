package com.calvetec.adutils

import com.calvetec.adutils.models.BannerAdItem
import com.google.android.gms.ads.AdView

/**
 * Loads a fresh ad into a banner that is already on screen.
 */
internal class AdSdkBannerRefreshRunnable(private val entry: Map.Entry<AdView, BannerAdItem>) :
    Runnable {
    override fun run() {
        entry.key.loadAd(AdSdk.getAdRequest())
    }
}
