package com.task.utils

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.task.data.local.SharedPrefs

object AdMobUtils {

    /**
     * Read once, when the object is first used, and defaults to true when unset. Later changes to
     * "show_ads" are not picked up.
     */
    val isAdsEnabled: Boolean =
        SharedPrefs.getBoolean("show_ads", true)

    var background: Any?=null
    var headingColor: Int?=null
    var bodyColor: Int?=null

    /**
     * Each argument defaults to null, so calling with no arguments clears all three styling
     * values.
     */
    fun init(
        nativeBackground : Any?=null,
        nativeAdHeadingTextColor: Int?=null,
        nativeAdBodyTextColor: Int?=null
    ) {
        this.background = nativeBackground
        this.headingColor = nativeAdHeadingTextColor
        this.bodyColor = nativeAdBodyTextColor
    }

    @JvmOverloads
    fun loadWideNative(
        lifecycle: Lifecycle,
        context: Context,
        adContainer: ViewGroup,
        adConstant: String

    ) = context.loadWideNative(lifecycle, adContainer, adConstant){}
}
