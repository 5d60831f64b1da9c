package com.task.data.local

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

object DataStore {
    private const val DATASTORE_NAME = "settings"

    /**
     * This extension is private, so only code in this object can reach the store.
     */
    private val Context.dataStore by preferencesDataStore(name = DATASTORE_NAME)

    /**
     * Creates the store for the application context; App.onCreate calls this once.
     */
    fun init(context: Context) {
        context.dataStore
    }
}
