/*
 * Periodic task that, while native refresh is on, posts refresh runnables to the main looper: one
 * for each registered native item whose lifecycle is at least resumed, and one for each service
 * item flagged for auto-refresh.
 */
package com.calvetec.adutils

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.Lifecycle

import java.util.TimerTask

internal class AdSdkNativeRefreshTimerTask : TimerTask() {
    override fun run() {
        if (AdSdk.nativeRefresh == AdSdk.REFRESH_STATE.REFRESH_ON) {
            for ((_, nativeAdItem) in AdUtilConstants.nativeAdLifeCycleHashMap) {
                if (nativeAdItem.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    Handler(Looper.getMainLooper()).post(AdSdkNativeRefreshRunnable(nativeAdItem))
                }
            }
            for ((_, nativeAdServiceItem) in AdUtilConstants.nativeAdLifeCycleServiceHashMap) {
                // Service items are checked by their autoRefresh flag only, not by a lifecycle
                // state.
                if (nativeAdServiceItem.autoRefresh)
                    Handler(Looper.getMainLooper()).post(
                        AdSdkNativeServiceRefreshRunnable(
                            nativeAdServiceItem
                        )
                    )
            }
        }
    }
}
