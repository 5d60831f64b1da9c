// Part of the Google Mobile Ads SDK stand-in (the SDK is not served): the plain test native ad that
// every native load serves. Its images are solid colours.
package com.google.android.gms.ads.internal;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Every asset is a fixed value: images are solid-colour drawables with no URI, and the price, star
 * rating and AdChoices info are null.
 */
public final class TestNativeAd extends NativeAd {
  private static final class ColorImage extends NativeAd.Image {
    private final int color;

    ColorImage(int color) {
      this.color = color;
    }

    @NonNull
    @Override
    public Drawable getDrawable() {
      return new ColorDrawable(color);
    }

    @Nullable
    @Override
    public Uri getUri() {
      return null;
    }

    @Override
    public double getScale() {
      return 1.0;
    }
  }

  private final NativeAd.Image icon = new ColorImage(Color.parseColor("#1E88E5"));

  private final MediaContent mediaContent = new MediaContent() {
    @Override
    public float getAspectRatio() {
      return 16f / 9f;
    }

    @Override
    public boolean hasVideoContent() {
      return false;
    }

    @NonNull
    @Override
    public Drawable getMainImage() {
      return new ColorDrawable(Color.parseColor("#43A047"));
    }
  };

  @NonNull
  @Override
  public String getHeadline() {
    return "Test Ad";
  }

  @NonNull
  @Override
  public String getBody() {
    return "This is a test native ad.";
  }

  @NonNull
  @Override
  public String getCallToAction() {
    return "Open";
  }

  @NonNull
  @Override
  public NativeAd.Image getIcon() {
    return icon;
  }

  @NonNull
  @Override
  public String getStore() {
    return "Test Store";
  }

  @Nullable
  @Override
  public String getPrice() {
    return null;
  }

  @NonNull
  @Override
  public String getAdvertiser() {
    return "Test Advertiser";
  }

  @Nullable
  @Override
  public Double getStarRating() {
    return null;
  }

  @NonNull
  @Override
  public MediaContent getMediaContent() {
    return mediaContent;
  }

  @Nullable
  @Override
  public NativeAd.AdChoicesInfo getAdChoicesInfo() {
    return null;
  }

  /**
   * destroy does nothing here, while the SDK's NativeAd.destroy releases the ad.
   */
  @Override
  public void destroy() {
  }
}
