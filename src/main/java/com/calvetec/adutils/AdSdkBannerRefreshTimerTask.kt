/*
 * Timer task that, while banner refresh is switched on, posts one refresh runnable to the main
 * looper for each registered banner entry whose lifecycle is at least resumed.
 */
package com.calvetec.adutils

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.Lifecycle

import java.util.TimerTask

internal class AdSdkBannerRefreshTimerTask : TimerTask() {
    override fun run() {
        if (AdSdk.bannerRefresh == AdSdk.REFRESH_STATE.REFRESH_ON) {
            for (entry in AdUtilConstants.bannerAdLifeCycleHashMap.entries) {
                if (entry.value.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    Handler(Looper.getMainLooper()).post(AdSdkBannerRefreshRunnable(entry))
                }
            }
        }
    }
}
