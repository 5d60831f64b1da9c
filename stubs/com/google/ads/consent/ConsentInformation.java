// Stand-in for com.google.ads.consent.ConsentInformation (Google's ads consent library, not served):
// no consent server is asked; an update reports the status held here (UNKNOWN until set)
// asynchronously on the main thread.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
  private static ConsentInformation instance;

  private ConsentStatus consentStatus = ConsentStatus.UNKNOWN;

  private ConsentInformation() {
  }

  public static synchronized ConsentInformation getInstance(Context context) {
    if (instance == null) {
      instance = new ConsentInformation();
    }
    return instance;
  }

  public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
    new Handler(Looper.getMainLooper()).post(() -> listener.onConsentInfoUpdated(getConsentStatus()));
  }

  public synchronized ConsentStatus getConsentStatus() {
    return consentStatus;
  }

  public synchronized void setConsentStatus(ConsentStatus consentStatus) {
    this.consentStatus = consentStatus;
  }

  public boolean isRequestLocationInEeaOrUnknown() {
    return false;
  }
}
