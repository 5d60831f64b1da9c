package com.calvetec.adutils

import android.view.ViewGroup

import com.calvetec.adutils.models.BannerAdItem
import com.calvetec.adutils.models.NativeAdItem
import com.calvetec.adutils.models.NativeAdServiceItem
import com.google.android.gms.ads.AdView

import java.util.concurrent.ConcurrentHashMap

/**
 * The ads AdSdk keeps for its refresh tasks. Filled on the main thread and read by the tasks on
 * their timer thread, hence concurrent maps. An entry is removed when its screen is destroyed.
 */
object AdUtilConstants {
    val bannerAdLifeCycleHashMap = ConcurrentHashMap<AdView, BannerAdItem>()
    val nativeAdLifeCycleHashMap = ConcurrentHashMap<ViewGroup, NativeAdItem>()
    val nativeAdLifeCycleServiceHashMap = ConcurrentHashMap<ViewGroup, NativeAdServiceItem>()
}
