// Stand-in for com.uxcam.datamodel.UXConfig (UXCam SDK, not served): the recording configuration,
// kept but unused.
package com.uxcam.datamodel;

public final class UXConfig {
  public final String appKey;

  private UXConfig(String appKey) {
    this.appKey = appKey;
  }

  public static final class Builder {
    private final String appKey;

    public Builder(String appKey) {
      this.appKey = appKey;
    }

    /**
     * Enable methods keep nothing here, unlike UXCam's, which set the option.
     */
    public Builder enableAutomaticScreenNameTagging() {
      return this;
    }

    public Builder enableImprovedScreenCapture() {
      return this;
    }

    public Builder enableMultiSessionRecord() {
      return this;
    }

    public UXConfig build() {
      return new UXConfig(appKey);
    }
  }
}
