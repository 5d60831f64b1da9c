/*
 * Wraps Firebase Analytics. initialize gets the instance and shares it with
 * CuratedAnalyticsProvider. logEvent writes each event to PlutoLog, sends it to Firebase, and then
 * runs the hook.
 */
package com.task.utils

import android.content.Context
import android.os.Bundle
import com.calvetec.curatedstories.utils.CuratedAnalyticsProvider
import com.google.firebase.analytics.FirebaseAnalytics
import com.pluto.plugins.logger.PlutoLog

object AnalyticsProvider {

    private lateinit var mFirebaseAnalytics: FirebaseAnalytics
    private var analyticsHooker: () -> Unit = {}

    fun initialize(context: Context) {

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
        CuratedAnalyticsProvider.initialize(mFirebaseAnalytics)
    }


    /**
     * initialize must run first, because reading the lateinit field before that throws
     * UninitializedPropertyAccessException; a null eventName throws at the !! operator.
     */
    fun logEvent(eventName: String?, params: Bundle?) {
        PlutoLog.d("aaAnalyticsFirebase", "EventName: $eventName, Params: $params")
        mFirebaseAnalytics.logEvent(eventName!!, params)
        analyticsHooker.invoke()
    }
}
