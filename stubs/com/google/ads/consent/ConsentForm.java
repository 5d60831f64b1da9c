// Stand-in for com.google.ads.consent.ConsentForm (Google's ads consent library, not served): no
// form page is shown. load() reports loaded; show() reports opened, then closed with the status
// ConsentInformation holds, all asynchronously on the main thread.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class ConsentForm {
  private final Context context;
  private final ConsentFormListener listener;
  private boolean loaded;

  private ConsentForm(Builder builder) {
    this.context = builder.context;
    this.listener = builder.listener;
  }

  public void load() {
    post(() -> {
      loaded = true;
      if (listener != null) listener.onConsentFormLoaded();
    });
  }

  public void show() {
    if (!loaded) {
      post(() -> {
        if (listener != null) listener.onConsentFormError("Consent form is not ready to be displayed.");
      });
      return;
    }
    post(() -> {
      if (listener != null) listener.onConsentFormOpened();
      post(() -> {
        if (listener != null) {
          // The form always closes with the status already held and with ad-free set to false,
          // while the library reports what the user picked on the form.
          listener.onConsentFormClosed(
              ConsentInformation.getInstance(context).getConsentStatus(), false);
        }
      });
    });
  }

  private static void post(Runnable runnable) {
    new Handler(Looper.getMainLooper()).post(runnable);
  }

  public static class Builder {
    private final Context context;
    private ConsentFormListener listener;

    /**
     * The privacy URL is ignored in this stub, while the library's form links to it.
     */
    public Builder(Context context, URL privacyUrl) {
      this.context = context;
    }

    public Builder withListener(ConsentFormListener listener) {
      this.listener = listener;
      return this;
    }

    public Builder withPersonalizedAdsOption() {
      return this;
    }

    public Builder withNonPersonalizedAdsOption() {
      return this;
    }

    public ConsentForm build() {
      return new ConsentForm(this);
    }
  }
}
