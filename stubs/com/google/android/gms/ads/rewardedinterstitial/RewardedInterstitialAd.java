// Stand-in for com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd (Google
// Mobile Ads SDK, not served): load answers asynchronously on the main thread with a test ad;
// show() reports shown, the earned reward, then dismissed, asynchronously after it returns.
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.internal.FullScreenAd;
import com.google.android.gms.ads.rewarded.RewardItem;

public class RewardedInterstitialAd extends FullScreenAd {
  private RewardedInterstitialAd(@NonNull String adUnitId) {
    super(adUnitId);
  }

  public static void load(@NonNull Context context, @NonNull String adUnitId,
      @NonNull AdRequest adRequest, @NonNull RewardedInterstitialAdLoadCallback loadCallback) {
    answerLoad(adUnitId, loadCallback, RewardedInterstitialAd::new);
  }

  @NonNull
  public RewardItem getRewardItem() {
    return RewardItem.DEFAULT_REWARD;
  }

  public void show(@NonNull Activity activity, @NonNull OnUserEarnedRewardListener listener) {
    showAd(activity, () -> listener.onUserEarnedReward(RewardItem.DEFAULT_REWARD));
  }
}
