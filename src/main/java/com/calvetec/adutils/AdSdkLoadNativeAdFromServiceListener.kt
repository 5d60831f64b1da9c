/*
 * AdListener for native ads. Once loading succeeds, it inflates the given NativeAdView layout with
 * a LayoutInflater, styles its background, and fills it either through a caller populator or
 * through AdSdk.populateUnifiedNativeAdView, then makes it the container's only child. The
 * NativeAd arrives through a shared reference cell that this class only reads, so the view is
 * built only if that cell is set when onAdLoaded fires. Clicks, loads and failures are also
 * forwarded to the optional callback.
 */
package com.calvetec.adutils

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup

import com.calvetec.adutils.callbacks.NativeAdLoadCallback
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

import kotlin.jvm.internal.Ref

internal class AdSdkLoadNativeAdFromServiceListener(
    private val nativeAdLoadCallback: NativeAdLoadCallback?,
    private val nativeAd: Ref.ObjectRef<NativeAd?>,
    private val layoutInflater: LayoutInflater,
    private val layoutId: Int,
    private val background: Any?,
    private val populator: ((NativeAd, NativeAdView) -> Unit)?,
    private val adType: String,
    private val textColor1: Int?,
    private val textColor2: Int?,
    private val mediaMaxHeight: Int,
    private val viewGroup: ViewGroup
) : AdListener() {
    override fun onAdClicked() {
        super.onAdClicked()
        nativeAdLoadCallback?.onAdClicked()
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        nativeAdLoadCallback?.onAdLoaded()
        if (nativeAd.element != null) {
            val unifiedNativeAdView = layoutInflater.inflate(
                layoutId, null
            ) as NativeAdView
            if (background != null) {
                // The background may be a color string parsed by Color.parseColor, such as
                // "#FFFFFF", a Drawable, or a color Int; any other type keeps the layout's own
                // background.
                when (background) {
                    is String -> {
                        unifiedNativeAdView.setBackgroundColor(Color.parseColor(background))
                    }
                    is Drawable -> {
                        unifiedNativeAdView.background = background
                    }
                    is Int -> {
                        unifiedNativeAdView.setBackgroundColor(background)
                    }
                }
            }
            if (populator != null) {
                populator.invoke(nativeAd.element!!, unifiedNativeAdView)
            } else {
                AdSdk.populateUnifiedNativeAdView(
                    nativeAd.element!!,
                    unifiedNativeAdView,
                    adType,
                    textColor1,
                    textColor2,
                    mediaMaxHeight
                )
            }
            // Clearing first keeps just this ad view in the container when onAdLoaded runs again.
            viewGroup.removeAllViews()
            viewGroup.addView(unifiedNativeAdView)
        }
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        nativeAdLoadCallback?.onAdFailed(adError)
    }
}
