/*
 * Forwards the show, dismiss and show-failure events of a rewarded ad to an optional caller
 * callback, clearing the shared ad reference once it shows.
 */
package com.calvetec.adutils

import com.calvetec.adutils.callbacks.RewardedAdUtilLoadCallback
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import kotlin.jvm.internal.Ref

internal class RewardedFullScreenCallback(
    private val rewardedAdUtilLoadCallback: RewardedAdUtilLoadCallback?,
    private val mRewardedAd: Ref.ObjectRef<RewardedAd?>
) : FullScreenContentCallback() {
    override fun onAdShowedFullScreenContent() {
        // A rewarded ad can be shown only once, so the reference is emptied as it appears and
        // callers find no ad to show again.
        mRewardedAd.element = null
        rewardedAdUtilLoadCallback?.onAdShowedFullScreenContent()
    }

    override fun onAdDismissedFullScreenContent() {
        rewardedAdUtilLoadCallback?.onAdDismissedFullScreenContent()
    }

    /**
     * The reference is not cleared here, so the same ad stays held after a failed show.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        rewardedAdUtilLoadCallback?.onAdFailedToShowFullScreenContent(adError)
    }
}
