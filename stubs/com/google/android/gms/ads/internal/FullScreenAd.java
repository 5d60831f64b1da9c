// Part of the Google Mobile Ads SDK stand-in (the SDK is not served): the full-screen ad the
// stand-in interstitial, app-open and rewarded ads share. show() returns at once; then, on the main
// thread, the content callback set at that time hears shown and impression, and after that
// dismissed. A second show() reports a failure to show.
package com.google.android.gms.ads.internal;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import java.util.function.Function;

public abstract class FullScreenAd {
  public static final int ERROR_CODE_AD_REUSED = 1;

  private final String adUnitId;
  @Nullable private FullScreenContentCallback fullScreenContentCallback;
  private boolean shown;

  protected FullScreenAd(@NonNull String adUnitId) {
    this.adUnitId = adUnitId;
  }

  @NonNull
  public String getAdUnitId() {
    return adUnitId;
  }

  @Nullable
  public FullScreenContentCallback getFullScreenContentCallback() {
    return fullScreenContentCallback;
  }

  public void setFullScreenContentCallback(@Nullable FullScreenContentCallback callback) {
    this.fullScreenContentCallback = callback;
  }

  protected final void showAd(@NonNull Activity activity, @Nullable Runnable onUserEarnedReward) {
    final boolean reused = shown;
    shown = true;
    StandInAds.post(() -> {
      if (reused) {
        if (fullScreenContentCallback != null) {
          fullScreenContentCallback.onAdFailedToShowFullScreenContent(
              new AdError(ERROR_CODE_AD_REUSED, "The ad has already been shown.", StandInAds.DOMAIN));
        }
        return;
      }
      if (fullScreenContentCallback != null) {
        fullScreenContentCallback.onAdShowedFullScreenContent();
      }
      if (fullScreenContentCallback != null) {
        fullScreenContentCallback.onAdImpression();
      }
      if (onUserEarnedReward != null) {
        onUserEarnedReward.run();
      }
      StandInAds.post(() -> {
        if (fullScreenContentCallback != null) {
          fullScreenContentCallback.onAdDismissedFullScreenContent();
        }
      });
    });
  }

  /** Answers a full-screen load on the main thread: the ad, or the load error for a blank unit id. */
  protected static <AdT extends FullScreenAd> void answerLoad(
      @Nullable String adUnitId,
      @NonNull AdLoadCallback<AdT> callback,
      @NonNull Function<String, AdT> create) {
    StandInAds.post(() -> {
      LoadAdError error = StandInAds.checkAdUnitId(adUnitId);
      if (error != null) {
        callback.onAdFailedToLoad(error);
      } else {
        callback.onAdLoaded(create.apply(adUnitId));
      }
    });
  }
}
