// Stand-in for com.google.android.gms.ads.interstitial.InterstitialAd (Google Mobile Ads SDK, not
// served): load answers asynchronously on the main thread with a test ad; show() reports shown,
// then dismissed, asynchronously after it returns.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.internal.FullScreenAd;

public class InterstitialAd extends FullScreenAd {
  private InterstitialAd(@NonNull String adUnitId) {
    super(adUnitId);
  }

  public static void load(@NonNull Context context, @NonNull String adUnitId,
      @NonNull AdRequest adRequest, @NonNull InterstitialAdLoadCallback loadCallback) {
    answerLoad(adUnitId, loadCallback, InterstitialAd::new);
  }

  public void show(@NonNull Activity activity) {
    showAd(activity, null);
  }
}
