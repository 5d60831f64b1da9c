package com.calvetec.adutils.models

import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.calvetec.adutils.callbacks.NativeAdLoadCallback

/**
 * A native ad AdSdk keeps for refreshing: everything its load needs, bound to the lifecycle of the
 * screen that shows it.
 */
data class NativeAdItem(
    val lifecycle: Lifecycle,
    val nativeAdId: String,
    val adContainer: ViewGroup,
    val callback: NativeAdLoadCallback?,
    val layoutId: Int,
    val adType: String,
    val background: Any?,
    val textColor1: Int?,
    val textColor2: Int?,
    val mediaMaxHeight: Int
)
