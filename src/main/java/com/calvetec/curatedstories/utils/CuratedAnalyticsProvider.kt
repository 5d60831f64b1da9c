/*
 * Forwards analytics events to a FirebaseAnalytics instance given through initialize and writes
 * each one to the debug log; events logged before initialize are dropped.
 */
package com.calvetec.curatedstories.utils

import android.os.Bundle
import android.util.Log

import com.google.firebase.analytics.FirebaseAnalytics

object CuratedAnalyticsProvider {
    private var mFirebaseAnalytics: FirebaseAnalytics? = null
    fun logEvent(eventName: String, params: Bundle?) {
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics?.logEvent(eventName, params)
            Log.d("Analytics__", "EventName: $eventName, Params: $params")
        }
    }

    fun initialize(firebaseAnalytics: FirebaseAnalytics) {
        mFirebaseAnalytics = firebaseAnalytics
    }
}
