// Stand-in for com.google.android.gms.ads.AdSize (Google Mobile Ads SDK, not served): a banner's
// size in dp.
package com.google.android.gms.ads;

import android.content.Context;

import androidx.annotation.NonNull;

public final class AdSize {
  public static final int FULL_WIDTH = -1;
  public static final AdSize BANNER = new AdSize(320, 50);
  public static final AdSize FULL_BANNER = new AdSize(468, 60);
  public static final AdSize LARGE_BANNER = new AdSize(320, 100);
  public static final AdSize LEADERBOARD = new AdSize(728, 90);
  public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

  private final int width;
  private final int height;

  public AdSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  /** An anchored adaptive banner: the given width (dp), 15% of it as height, kept within 50..90 dp. */
  @NonNull
  public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(@NonNull Context context, int width) {
    // The context is ignored here, while the SDK sizes the height from the device's screen.
    return new AdSize(width, Math.max(50, Math.min(90, Math.round(width * 0.15f))));
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public int getWidthInPixels(@NonNull Context context) {
    return width == FULL_WIDTH
        ? context.getResources().getDisplayMetrics().widthPixels
        : Math.round(width * context.getResources().getDisplayMetrics().density);
  }

  public int getHeightInPixels(@NonNull Context context) {
    return Math.round(height * context.getResources().getDisplayMetrics().density);
  }

  @NonNull
  @Override
  public String toString() {
    return width + "x" + height + "_as";
  }
}
