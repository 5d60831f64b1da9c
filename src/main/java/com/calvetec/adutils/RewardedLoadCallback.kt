/*
 * Stores a loaded rewarded ad in a shared reference and notifies the optional caller callback. It
 * then attaches RewardedFullScreenCallback, which empties that reference once the ad shows.
 */
package com.calvetec.adutils

import com.calvetec.adutils.callbacks.RewardedAdUtilLoadCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import kotlin.jvm.internal.Ref

internal class RewardedLoadCallback(
    private val mRewardedAd: Ref.ObjectRef<RewardedAd?>,
    private val rewardedAdUtilLoadCallback: RewardedAdUtilLoadCallback?
) : RewardedAdLoadCallback() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        // A failure clears any previously held ad and reports the error with null as the second
        // argument.
        mRewardedAd.element = null
        rewardedAdUtilLoadCallback?.onAdFailedToLoad(adError, null)
    }

    override fun onAdLoaded(rewardedAd: RewardedAd) {
        mRewardedAd.element = rewardedAd
        rewardedAdUtilLoadCallback?.onAdLoaded(rewardedAd)
        // The callback is attached through the reference; it is empty only if it was cleared in
        // the meantime.
        mRewardedAd.element?.fullScreenContentCallback = RewardedFullScreenCallback(
            rewardedAdUtilLoadCallback,
            mRewardedAd
        )
    }
}
