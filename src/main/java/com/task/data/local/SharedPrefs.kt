/*
 * Keeps one app-wide SharedPreferences file named "preferences" and offers typed getters and
 * setters over it. init must run before any other call, because mPref is lateinit and reading it
 * first throws UninitializedPropertyAccessException. init also hands the same instance to
 * CuratedSharedPrefs, so both read one file. Every write goes through edit() and apply(), so later
 * reads see it at once while the disk write happens in the background.
 */
package com.task.data.local

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

import com.calvetec.curatedstories.utils.CuratedSharedPrefs

@SuppressLint("StaticFieldLeak")
object SharedPrefs {
    private lateinit var mPref: SharedPreferences

    fun init(context: Context) {
        mPref = context.getSharedPreferences("preferences", Context.MODE_PRIVATE)
        CuratedSharedPrefs.getInstance().init(mPref)
    }

    fun putBoolean(key: String, value: Boolean) {
        with(mPref.edit()) {
            putBoolean(key, value)
            apply()
        }
    }

    fun putString(key: String, value: String?) {
        with(mPref.edit()) {
            putString(key, value)
            apply()
        }
    }

    fun putLong(key: String, value: Long) {
        with(mPref.edit()) {
            putLong(key, value)
            apply()
        }
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return mPref.getBoolean(key, defaultValue)
    }

    // Reads the "hide_rate_us" flag, false when unset.
    fun isRateUsHidden(): Boolean {
        return mPref.getBoolean("hide_rate_us", false)
    }

    /**
     * Always writes the "sessionCount" key, which getSessionCount reads back as 0 when unset.
     */
    fun putSessionCount(count: Int) {
        with(mPref.edit()) {
            putInt("sessionCount", count)
            apply()
        }
    }

    fun getSessionCount(): Int{
        return mPref.getInt("sessionCount", 0)
    }

    /**
     * The 0L default lets callers omit it; the no-argument getLong below is a separate overload
     * bound to one fixed key.
     */
    fun getLong(key: String, defaultValue: Long = 0L): Long {
        return mPref.getLong(key, defaultValue)
    }

    // Reads the value stored under "IAT", 0 when unset.
    fun getLong(): Long {
        return mPref.getLong("IAT", 0L)
    }

    fun getString(key: String): String? {
        // A missing key yields the empty string rather than null.
        return mPref.getString(key, "")
    }

    // Reads the stored Instagram cookies, empty when unset.
    fun getInstagramCookies(): String? {
        return mPref.getString("COOKIES_INSTAGRAM", "")
    }
}
