// Stand-in for com.google.android.gms.ads.nativead.MediaView (Google Mobile Ads SDK, not served): a
// frame that shows the media content's main image in a child ImageView.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.MediaContent;

public class MediaView extends FrameLayout {
  @Nullable private MediaContent mediaContent;
  @Nullable private ImageView.ScaleType imageScaleType;

  public MediaView(@NonNull Context context) {
    super(context);
  }

  public MediaView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public MediaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Nullable
  public MediaContent getMediaContent() {
    return mediaContent;
  }

  public void setMediaContent(@Nullable MediaContent mediaContent) {
    this.mediaContent = mediaContent;
    removeAllViews();
    // Only a still main image is ever drawn, whereas the SDK's MediaView also plays video; with no
    // main image the view stays empty.
    if (mediaContent != null && mediaContent.getMainImage() != null) {
      ImageView image = new ImageView(getContext());
      if (imageScaleType != null) image.setScaleType(imageScaleType);
      image.setImageDrawable(mediaContent.getMainImage());
      addView(image, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT));
    }
  }

  public void setImageScaleType(@NonNull ImageView.ScaleType scaleType) {
    this.imageScaleType = scaleType;
    if (getChildCount() > 0 && getChildAt(0) instanceof ImageView) {
      ((ImageView) getChildAt(0)).setScaleType(scaleType);
    }
  }
}
