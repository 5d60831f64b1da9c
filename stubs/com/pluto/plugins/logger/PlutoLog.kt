// Stand-in for com.pluto.plugins.logger.PlutoLog (Pluto logger plugin, not served): writes to
// Logcat.
package com.pluto.plugins.logger

import android.util.Log

object PlutoLog {
    @JvmStatic
    fun d(tag: String, message: String?) {
        Log.d(tag, message.toString())
    }
}
