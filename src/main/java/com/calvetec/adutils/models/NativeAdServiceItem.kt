package com.calvetec.adutils.models

import android.view.LayoutInflater
import android.view.ViewGroup
import com.calvetec.adutils.callbacks.NativeAdLoadCallback

/**
 * A native ad shown outside an activity's lifecycle, inflated with its own layoutInflater. Only
 * autoRefresh decides whether the refresh task reloads it.
 */
data class NativeAdServiceItem(
    val autoRefresh: Boolean,
    val layoutInflater: LayoutInflater,
    val nativeAdId: String,
    val viewGroup: ViewGroup,
    val callback: NativeAdLoadCallback?,
    val layoutId: Int,
    val adType: String,
    val background: Any?,
    val textColor1: Int?,
    val textColor2: Int?,
    val mediaMaxHeight: Int
)
