// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads SDK, not served): carries the
// network extras bundles (e.g. the consent "npa" flag for AdMobAdapter).
package com.google.android.gms.ads;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {
  public static final int ERROR_CODE_INTERNAL_ERROR = 0;
  public static final int ERROR_CODE_INVALID_REQUEST = 1;
  public static final int ERROR_CODE_NETWORK_ERROR = 2;
  public static final int ERROR_CODE_NO_FILL = 3;

  private final Map<Class<?>, Bundle> networkExtras;

  protected AdRequest(@NonNull Builder builder) {
    this.networkExtras = new HashMap<>(builder.networkExtras);
  }

  @Nullable
  public Bundle getNetworkExtrasBundle(@NonNull Class<?> adapterClass) {
    return networkExtras.get(adapterClass);
  }

  /**
   * Only network extras are kept. The SDK's builder also takes keywords, a content URL and other
   * targeting.
   */
  public static class Builder {
    private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

    @NonNull
    public Builder addNetworkExtrasBundle(@NonNull Class<?> adapterClass, @NonNull Bundle networkExtras) {
      this.networkExtras.put(adapterClass, networkExtras);
      return this;
    }

    @NonNull
    public AdRequest build() {
      return new AdRequest(this);
    }
  }
}
