// Stand-in for com.uxcam.UXCam (UXCam session recording SDK, not served): nothing is recorded or
// sent; the calls are accepted and dropped.
package com.uxcam;

import com.uxcam.datamodel.UXConfig;

import java.util.Map;

public final class UXCam {
  private UXCam() {
  }

  public static void setUserIdentity(String userIdentity) {
  }

  public static void startWithConfiguration(UXConfig config) {
  }

  public static void logEvent(String eventName, Map<String, ?> properties) {
  }
}
