// Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads SDK, not served): a banner view.
// loadAd answers asynchronously on the main thread by showing a plain "Test Ad" banner of the set
// size and calling AdListener.onAdLoaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.internal.StandInAds;

public final class AdView extends FrameLayout {
  private AdSize adSize;
  private String adUnitId = "";
  private AdListener adListener;

  public AdView(@NonNull Context context) {
    super(context);
  }

  public AdView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  @Nullable
  public AdSize getAdSize() {
    return adSize;
  }

  /**
   * This stub lets the size be set again, while the SDK's AdView throws IllegalStateException once
   * a size has been set.
   */
  public void setAdSize(@Nullable AdSize adSize) {
    this.adSize = adSize;
  }

  @NonNull
  public String getAdUnitId() {
    return adUnitId;
  }

  public void setAdUnitId(@NonNull String adUnitId) {
    this.adUnitId = adUnitId;
  }

  @Nullable
  public AdListener getAdListener() {
    return adListener;
  }

  public void setAdListener(@Nullable AdListener adListener) {
    this.adListener = adListener;
  }

  public void loadAd(@NonNull AdRequest adRequest) {
    StandInAds.post(() -> {
      LoadAdError error = StandInAds.checkAdUnitId(adUnitId);
      if (error == null && adSize == null) {
        error = new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "The ad size must be set.",
            StandInAds.DOMAIN, null);
      }
      if (error != null) {
        if (adListener != null) adListener.onAdFailedToLoad(error);
        return;
      }
      // No ad request goes out: a fixed "Test Ad" label is drawn, and onAdImpression follows
      // onAdLoaded at once.
      TextView banner = new TextView(getContext());
      banner.setText("Test Ad");
      banner.setGravity(Gravity.CENTER);
      banner.setTextColor(Color.WHITE);
      banner.setBackgroundColor(Color.parseColor("#1E88E5"));
      int width = adSize.getWidth() == AdSize.FULL_WIDTH
          ? ViewGroup.LayoutParams.MATCH_PARENT : adSize.getWidthInPixels(getContext());
      removeAllViews();
      addView(banner, new LayoutParams(width, adSize.getHeightInPixels(getContext()), Gravity.CENTER));
      if (adListener != null) {
        adListener.onAdLoaded();
        adListener.onAdImpression();
      }
    });
  }

  public void pause() {
  }

  public void resume() {
  }

  public void destroy() {
    removeAllViews();
  }
}
