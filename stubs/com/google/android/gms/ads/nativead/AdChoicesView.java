// Stand-in for com.google.android.gms.ads.nativead.AdChoicesView (Google Mobile Ads SDK, not
// served): an empty frame.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Unlike the SDK's view, it stays empty and never shows an AdChoices icon.
 */
public final class AdChoicesView extends FrameLayout {
  public AdChoicesView(@NonNull Context context) {
    super(context);
  }

  public AdChoicesView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public AdChoicesView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
