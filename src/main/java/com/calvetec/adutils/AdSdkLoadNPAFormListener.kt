/*
 * Consent update listener that, once consent info is refreshed, builds a consent form offering
 * personalized and non-personalized choices, and loads it only while the stored status is still
 * unknown. Loading leads to onConsentFormLoaded, which shows the form on the UI thread. Closing
 * the form with a non-personalized choice sets the npa extra to 1 in AdSdk.extras. The form sits
 * in a shared reference cell, so the listener callbacks can reach the instance that is built after
 * them.
 */
package com.calvetec.adutils

import android.app.Activity

import com.google.ads.consent.ConsentForm
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentFormListener
import com.google.ads.consent.ConsentStatus

import java.net.MalformedURLException
import java.net.URL

import kotlin.jvm.internal.Ref

internal class AdSdkLoadNPAFormListener(
    private val privacyPolicyLink: String,
    private val form: Ref.ObjectRef<ConsentForm?>,
    private val activity: Activity
) : ConsentInfoUpdateListener {
    override fun onConsentInfoUpdated(consentStatus: ConsentStatus) {
        // A malformed link is only printed, which leaves the URL null for the builder.
        var privacyUrl: URL? = null
        try {
            privacyUrl = URL(privacyPolicyLink)
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
        form.element = ConsentForm.Builder(activity, privacyUrl)
            .withListener(object : ConsentFormListener() {
                override fun onConsentFormLoaded() {
                    activity.runOnUiThread {
                        try {
                            // A finishing activity can no longer host the form, so showing is
                            // skipped; other errors from show are printed and ignored.
                            if (!activity.isFinishing) {
                                form.element?.show()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onConsentFormOpened() {
                    // Consent form was displayed.
                }

                override fun onConsentFormClosed(
                    consentStatus: ConsentStatus, userPrefersAdFree: Boolean
                ) {
                    if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                        AdSdk.extras.putString("npa", "1")
                    }
                }

                override fun onConsentFormError(errorDescription: String) {
                    // Consent form error.
                }
            }
            )
            .withPersonalizedAdsOption()
            .withNonPersonalizedAdsOption()
            .build()
        if (AdSdk.consentInformation?.consentStatus == ConsentStatus.UNKNOWN) {
            form.element?.load()
        }
    }

    override fun onFailedToUpdateConsentInfo(errorDescription: String) {
        // User's consent status failed to update.
    }
}
