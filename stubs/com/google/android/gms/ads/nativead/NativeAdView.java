// Stand-in for com.google.android.gms.ads.nativead.NativeAdView (Google Mobile Ads SDK, not
// served): a FrameLayout, inflatable from XML, that holds a native ad's asset views. setNativeAd
// fills the media view, if one is set, with the ad's media content.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NativeAdView extends FrameLayout {
  @Nullable private NativeAd nativeAd;
  @Nullable private View headlineView;
  @Nullable private View bodyView;
  @Nullable private View callToActionView;
  @Nullable private View iconView;
  @Nullable private View storeView;
  @Nullable private View priceView;
  @Nullable private View advertiserView;
  @Nullable private View starRatingView;
  @Nullable private MediaView mediaView;
  @Nullable private AdChoicesView adChoicesView;

  public NativeAdView(@NonNull Context context) {
    super(context);
  }

  public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setNativeAd(@NonNull NativeAd nativeAd) {
    this.nativeAd = nativeAd;
    // Unlike the SDK, which registers the asset views for click and impression tracking, this stub
    // only fills the media view, and only while that view holds no content, so a second ad keeps
    // the first ad's media.
    if (mediaView != null && mediaView.getMediaContent() == null) {
      mediaView.setMediaContent(nativeAd.getMediaContent());
    }
  }

  public void destroy() {
    nativeAd = null;
  }

  @Nullable
  public View getHeadlineView() {
    return headlineView;
  }

  public void setHeadlineView(@Nullable View view) {
    headlineView = view;
  }

  @Nullable
  public View getBodyView() {
    return bodyView;
  }

  public void setBodyView(@Nullable View view) {
    bodyView = view;
  }

  @Nullable
  public View getCallToActionView() {
    return callToActionView;
  }

  public void setCallToActionView(@Nullable View view) {
    callToActionView = view;
  }

  @Nullable
  public View getIconView() {
    return iconView;
  }

  public void setIconView(@Nullable View view) {
    iconView = view;
  }

  @Nullable
  public View getStoreView() {
    return storeView;
  }

  public void setStoreView(@Nullable View view) {
    storeView = view;
  }

  @Nullable
  public View getPriceView() {
    return priceView;
  }

  public void setPriceView(@Nullable View view) {
    priceView = view;
  }

  @Nullable
  public View getAdvertiserView() {
    return advertiserView;
  }

  public void setAdvertiserView(@Nullable View view) {
    advertiserView = view;
  }

  @Nullable
  public View getStarRatingView() {
    return starRatingView;
  }

  public void setStarRatingView(@Nullable View view) {
    starRatingView = view;
  }

  @Nullable
  public MediaView getMediaView() {
    return mediaView;
  }

  public void setMediaView(@Nullable MediaView view) {
    mediaView = view;
  }

  @Nullable
  public AdChoicesView getAdChoicesView() {
    return adChoicesView;
  }

  public void setAdChoicesView(@Nullable AdChoicesView view) {
    adChoicesView = view;
  }
}
