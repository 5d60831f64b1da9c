// Stand-in for com.google.android.gms.ads.AdLoader (Google Mobile Ads SDK, not served). loadAd
// answers asynchronously on the main thread with a plain test native ad: the forNativeAd listener
// gets it first, then AdListener.onAdLoaded runs.
package com.google.android.gms.ads;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.internal.StandInAds;
import com.google.android.gms.ads.internal.TestNativeAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
  private final String adUnitId;
  private final NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
  private final AdListener adListener;
  private boolean loading;

  AdLoader(Builder builder) {
    this.adUnitId = builder.adUnitId;
    this.nativeAdLoadedListener = builder.nativeAdLoadedListener;
    this.adListener = builder.adListener;
  }

  public boolean isLoading() {
    return loading;
  }

  /**
   * No ad is requested. Unless the ad unit id check fails, a test native ad always comes back,
   * while the SDK asks its servers and may report no fill.
   */
  public void loadAd(@NonNull AdRequest adRequest) {
    loading = true;
    StandInAds.post(() -> {
      loading = false;
      LoadAdError error = StandInAds.checkAdUnitId(adUnitId);
      if (error != null) {
        if (adListener != null) adListener.onAdFailedToLoad(error);
        return;
      }
      if (nativeAdLoadedListener != null) nativeAdLoadedListener.onNativeAdLoaded(new TestNativeAd());
      if (adListener != null) adListener.onAdLoaded();
    });
  }

  public static class Builder {
    private final String adUnitId;
    private NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
    private AdListener adListener;

    public Builder(@NonNull Context context, @NonNull String adUnitId) {
      this.adUnitId = adUnitId;
    }

    @NonNull
    public Builder forNativeAd(@NonNull NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener) {
      this.nativeAdLoadedListener = onNativeAdLoadedListener;
      return this;
    }

    @NonNull
    public Builder withAdListener(@NonNull AdListener listener) {
      this.adListener = listener;
      return this;
    }

    @NonNull
    public Builder withNativeAdOptions(@NonNull NativeAdOptions options) {
      // The options are dropped here, while the SDK applies them to the native ads it loads.
      return this;
    }

    @NonNull
    public AdLoader build() {
      return new AdLoader(this);
    }
  }
}
