// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings (Firebase Remote
// Config, not served). The stand-in never fetches, so the settings are only kept.
package com.google.firebase.remoteconfig;

import androidx.annotation.NonNull;

public class FirebaseRemoteConfigSettings {
  private final long minimumFetchIntervalInSeconds;

  private FirebaseRemoteConfigSettings(Builder builder) {
    this.minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds;
  }

  public long getMinimumFetchIntervalInSeconds() {
    return minimumFetchIntervalInSeconds;
  }

  public static class Builder {
    private long minimumFetchIntervalInSeconds = 12 * 60 * 60;

    public long getMinimumFetchIntervalInSeconds() {
      return minimumFetchIntervalInSeconds;
    }

    @NonNull
    public Builder setMinimumFetchIntervalInSeconds(long duration) {
      // A negative duration is kept here, unlike Firebase, whose builder throws
      // IllegalArgumentException for it.
      this.minimumFetchIntervalInSeconds = duration;
      return this;
    }

    @NonNull
    public FirebaseRemoteConfigSettings build() {
      return new FirebaseRemoteConfigSettings(this);
    }
  }
}
