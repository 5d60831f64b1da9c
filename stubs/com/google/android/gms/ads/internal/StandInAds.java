// Part of the Google Mobile Ads SDK stand-in (the SDK is not served): what the stand-in ad classes
// share. Every load and show answers asynchronously on the main thread; any non-blank ad unit id
// gets a test ad.
package com.google.android.gms.ads.internal;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public final class StandInAds {
  public static final String DOMAIN = "com.google.android.gms.ads";

  private StandInAds() {
  }

  public static void post(Runnable runnable) {
    new Handler(Looper.getMainLooper()).post(runnable);
  }

  /** Null when the ad unit id can be served, else the load error. */
  @Nullable
  public static LoadAdError checkAdUnitId(@Nullable String adUnitId) {
    if (adUnitId == null || adUnitId.trim().isEmpty()) {
      return new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit ID.", DOMAIN, null);
    }
    return null;
  }
}
