// Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads SDK, not served): initialize
// reports completion asynchronously on the main thread.
package com.google.android.gms.ads;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.internal.StandInAds;

import java.util.Collections;

public class MobileAds {
  private MobileAds() {
  }

  public static void initialize(@NonNull Context context) {
    initialize(context, null);
  }

  public static void initialize(
      @NonNull Context context, @Nullable OnInitializationCompleteListener listener) {
    // With no listener this stub does nothing, while the SDK still starts initializing; the status
    // map holds one fixed READY entry.
    if (listener == null) return;
    StandInAds.post(() -> listener.onInitializationComplete(() -> {
      return Collections.singletonMap(
          "com.google.android.gms.ads.MobileAds",
          new AdapterStatus() {
            @NonNull
            @Override
            public State getInitializationState() {
              return State.READY;
            }

            @NonNull
            @Override
            public String getDescription() {
              return "Stand-in ready";
            }

            @Override
            public int getLatency() {
              return 0;
            }
          });
    }));
  }
}
