// Stand-in for com.google.android.gms.ads.nativead.NativeAd (Google Mobile Ads SDK, not served): a
// native ad's assets. The stand-in serves a plain test ad (internal.TestNativeAd).
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.MediaContent;

import java.util.List;

/**
 * Only these asset getters are declared, while the SDK's NativeAd also offers others, such as
 * getImages and getResponseInfo.
 */
public abstract class NativeAd {
  @Nullable
  public abstract String getHeadline();

  @Nullable
  public abstract String getBody();

  @Nullable
  public abstract String getCallToAction();

  @Nullable
  public abstract Image getIcon();

  @Nullable
  public abstract String getStore();

  @Nullable
  public abstract String getPrice();

  @Nullable
  public abstract String getAdvertiser();

  @Nullable
  public abstract Double getStarRating();

  @Nullable
  public abstract MediaContent getMediaContent();

  @Nullable
  public abstract AdChoicesInfo getAdChoicesInfo();

  public abstract void destroy();

  public abstract static class Image {
    @Nullable
    public abstract Drawable getDrawable();

    @Nullable
    public abstract Uri getUri();

    public abstract double getScale();
  }

  public abstract static class AdChoicesInfo {
    @NonNull
    public abstract CharSequence getText();

    @NonNull
    public abstract List<Image> getImages();
  }

  public interface OnNativeAdLoadedListener {
    void onNativeAdLoaded(@NonNull NativeAd nativeAd);
  }
}
