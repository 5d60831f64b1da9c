package com.calvetec.adutils

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.calvetec.adutils.callbacks.AppOpenAdLoadCallback
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError

/**
 * Shows an app-open ad each time the app comes back to the foreground, on the activity that comes
 * back. The cold start is left to the splash screen's own ad, and a configuration change is no
 * return. A new ad is loaded for every return and shown as soon as it arrives.
 */
internal class AppOpenAdManager(private val appOpenAdId: String) :
    Application.ActivityLifecycleCallbacks {
    private var startedActivities = 0
    private var wentToBackground = false
    private var isShowingAd = false

    private val appOpenAdLoadCallback: AppOpenAdLoadCallback = object : AppOpenAdLoadCallback() {
        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            isShowingAd = false
        }

        override fun onAdDismissedFullScreenContent() {
            isShowingAd = false
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            isShowingAd = false
        }
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivities++
        if (startedActivities == 1 && wentToBackground && !isShowingAd) {
            wentToBackground = false
            isShowingAd = true
            AdSdk.loadAppOpenAd(activity, appOpenAdId, true, appOpenAdLoadCallback)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivities--
        if (startedActivities == 0 && !activity.isChangingConfigurations) {
            wentToBackground = true
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
