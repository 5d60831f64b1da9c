// Stand-in for com.google.android.gms.ads.nativead.NativeAdOptions (Google Mobile Ads SDK, not
// served). The stand-in's test ad ignores the options.
package com.google.android.gms.ads.nativead;

import androidx.annotation.NonNull;

/**
 * Only placement and custom mute are kept, while the SDK's builder also takes media aspect ratio,
 * video options and image-URL settings.
 */
public final class NativeAdOptions {
  public static final int ADCHOICES_TOP_LEFT = 0;
  public static final int ADCHOICES_TOP_RIGHT = 1;
  public static final int ADCHOICES_BOTTOM_RIGHT = 2;
  public static final int ADCHOICES_BOTTOM_LEFT = 3;

  private final int adChoicesPlacement;
  private final boolean customMuteThisAdRequested;

  private NativeAdOptions(Builder builder) {
    this.adChoicesPlacement = builder.adChoicesPlacement;
    this.customMuteThisAdRequested = builder.requestCustomMuteThisAd;
  }

  public int getAdChoicesPlacement() {
    return adChoicesPlacement;
  }

  public boolean shouldRequestCustomMuteThisAd() {
    return customMuteThisAdRequested;
  }

  public static final class Builder {
    private int adChoicesPlacement = ADCHOICES_TOP_RIGHT;
    private boolean requestCustomMuteThisAd;

    @NonNull
    public Builder setAdChoicesPlacement(int adChoicesPlacement) {
      this.adChoicesPlacement = adChoicesPlacement;
      return this;
    }

    @NonNull
    public Builder setRequestCustomMuteThisAd(boolean requestCustomMuteThisAd) {
      this.requestCustomMuteThisAd = requestCustomMuteThisAd;
      return this;
    }

    @NonNull
    public NativeAdOptions build() {
      return new NativeAdOptions(this);
    }
  }
}
