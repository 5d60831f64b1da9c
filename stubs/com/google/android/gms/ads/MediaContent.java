// Stand-in for com.google.android.gms.ads.MediaContent (Google Mobile Ads SDK, not served): a
// native ad's media, here one still image.
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

public interface MediaContent {
  float getAspectRatio();

  boolean hasVideoContent();

  @Nullable
  Drawable getMainImage();
}
