// Stand-in for com.google.android.gms.ads.initialization.AdapterStatus (Google Mobile Ads SDK, not
// served).
package com.google.android.gms.ads.initialization;

import androidx.annotation.NonNull;

public interface AdapterStatus {
  enum State {
    NOT_READY,
    READY
  }

  @NonNull
  State getInitializationState();

  @NonNull
  String getDescription();

  int getLatency();
}
