/*
 * AdListener for native ads. On a successful load, it inflates the layout from AdSdk.application
 * with View.inflate and applies the optional background, then fills the view with the caller's
 * populator or with AdSdk.populateUnifiedNativeAdView and makes it the container's only child. The
 * NativeAd comes from a shared reference cell that this class only reads; if the cell is still
 * null when onAdLoaded fires, the callback is told of the load but nothing is shown. Clicks and
 * load failures are forwarded to the optional callback.
 */
package com.calvetec.adutils

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup

import com.calvetec.adutils.callbacks.NativeAdLoadCallback
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

import kotlin.jvm.internal.Ref

internal class AdSdkLoadNativeAdListener(
    private val nativeAdLoadCallback: NativeAdLoadCallback?,
    private val nativeAd: Ref.ObjectRef<NativeAd?>,
    private val layoutId: Int,
    private val background: Any?,
    private val populator: ((NativeAd, NativeAdView) -> Unit)?,
    private val viewGroup: ViewGroup,
    private val adType: String,
    private val textColor1: Int?,
    private val textColor2: Int?,
    private val mediaMaxHeight: Int
) : AdListener() {
    override fun onAdClicked() {
        super.onAdClicked()
        nativeAdLoadCallback?.onAdClicked()
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        nativeAdLoadCallback?.onAdLoaded()
        nativeAd.element?.let {
            val unifiedNativeAdView = View.inflate(
                AdSdk.application, layoutId, null
            ) as NativeAdView
            if (background != null) {
                // A String must be in a format Color.parseColor accepts, such as "#RRGGBB"; a
                // Drawable replaces the background, and an Int is taken as a packed color.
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
                nativeAd.element?.let { populator.invoke(it, unifiedNativeAdView) }
            } else {
                nativeAd.element?.let {
                    AdSdk.populateUnifiedNativeAdView(
                        it,
                        unifiedNativeAdView,
                        adType,
                        textColor1,
                        textColor2,
                        mediaMaxHeight
                    )
                }
            }
            // removeAllViews runs before addView, so a repeated load replaces the old ad view
            // instead of stacking a second one.
            viewGroup.removeAllViews()
            viewGroup.addView(unifiedNativeAdView)
        }
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        nativeAdLoadCallback?.onAdFailed(adError)
    }
}
