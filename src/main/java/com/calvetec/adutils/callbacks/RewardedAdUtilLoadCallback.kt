package com.calvetec.adutils.callbacks

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd

/**
 * What a rewarded ad load reports: the load result, then the shown ad's full-screen events.
 */
interface RewardedAdUtilLoadCallback {
    fun onAdFailedToLoad(loadAdError: LoadAdError, rewardedAd: RewardedAd?)

    fun onAdLoaded(rewardedAd: RewardedAd)

    fun onAdShowedFullScreenContent()

    fun onAdDismissedFullScreenContent()

    fun onAdFailedToShowFullScreenContent(adError: AdError?)
}
