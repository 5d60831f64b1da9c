package com.task.utils

import android.content.Context

/**
 * Holds the application context for MediaScannerConnection.scanFile calls made from places that
 * have no context of their own at hand. App.onCreate sets it before any screen starts.
 */
object MediaScanner {
    lateinit var app: Context
}
