/*
 * Wraps one SharedPreferences store behind a lazily created singleton. It stores a token string,
 * its issue time in milliseconds, and reads a show_ads flag. init must run once before any getter
 * or saver, since they dereference the store with !!. Saves use commit, so they write
 * synchronously.
 */
package com.calvetec.curatedstories.utils

import android.content.SharedPreferences

class CuratedSharedPrefs private constructor() {
    private var mSharedPreferences: SharedPreferences? = null
    private var mEditor: SharedPreferences.Editor? = null

    fun init(sharedPrefs: SharedPreferences): CuratedSharedPrefs {
        // Only the first store passed in is kept; later init calls with a different store are
        // ignored.
        if (this.mSharedPreferences == null) {
            this.mSharedPreferences = sharedPrefs
        }
        return getInstance()
    }

    companion object {
        @Volatile
        private var mInstance: CuratedSharedPrefs? = null

        fun getInstance(): CuratedSharedPrefs {
            if (mInstance == null) {
                synchronized(CuratedSharedPrefs::class.java) {
                    if (mInstance == null) {
                        mInstance = CuratedSharedPrefs()
                    }
                }
            }
            return mInstance!!
        }
    }
    fun saveString(value: String){
        mEditor = mSharedPreferences!!.edit()
        mEditor!!.putString("JWT_TOKEN", value)
        mEditor!!.commit()
    }
    fun getString() : String{
        return mSharedPreferences!!.getString("JWT_TOKEN", "")?:""
    }
    fun saveLong(value: Long){
        mEditor = mSharedPreferences!!.edit()
        mEditor!!.putLong("IAT", value)
        mEditor!!.commit()
    }
    fun getLong() : Long?{
        // Returns -1 when no issue time has been saved yet.
        return mSharedPreferences!!.getLong("IAT", -1)
    }
    fun getBoolean() : Boolean{
        return mSharedPreferences!!.getBoolean("show_ads", true)
    }
}
