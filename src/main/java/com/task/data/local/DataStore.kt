package com.task.data.local

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

object DataStore {
    /**
     * This extension is private, so only code in this object can reach the store.
     */
    private val Context.dataStore by preferencesDataStore(name = DATASTORE_NAME)
}
