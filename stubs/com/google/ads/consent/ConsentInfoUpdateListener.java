// Stand-in for com.google.ads.consent.ConsentInfoUpdateListener (Google's ads consent library, not
// served).
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
  void onConsentInfoUpdated(ConsentStatus consentStatus);

  void onFailedToUpdateConsentInfo(String errorDescription);
}
