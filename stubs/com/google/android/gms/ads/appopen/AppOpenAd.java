// Stand-in for com.google.android.gms.ads.appopen.AppOpenAd (Google Mobile Ads SDK, not served):
// load answers asynchronously on the main thread with a test ad; show() reports shown, then
// dismissed, asynchronously after it returns.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.internal.FullScreenAd;

public class AppOpenAd extends FullScreenAd {
  public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;
  public static final int APP_OPEN_AD_ORIENTATION_LANDSCAPE = 2;

  private AppOpenAd(@NonNull String adUnitId) {
    super(adUnitId);
  }

  public static void load(@NonNull Context context, @NonNull String adUnitId,
      @NonNull AdRequest adRequest, @NonNull AppOpenAdLoadCallback loadCallback) {
    answerLoad(adUnitId, loadCallback, AppOpenAd::new);
  }

  public static void load(@NonNull Context context, @NonNull String adUnitId,
      @NonNull AdRequest adRequest, int orientation, @NonNull AppOpenAdLoadCallback loadCallback) {
    load(context, adUnitId, adRequest, loadCallback);
  }

  public void show(@NonNull Activity activity) {
    showAd(activity, null);
  }

  public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
  }
}
