package com.task.utils

import android.graphics.Typeface
import kotlin.reflect.jvm.internal.impl.types.model.KotlinTypeMarker
import org.json.JSONObject

/**
 * Callbacks for story scraping. Subclasses must handle the failure, completion and font results.
 */
abstract class StoriesScrapingListener {
    abstract fun onScrapingFailed(msg: String)
    abstract fun prepareType(type: KotlinTypeMarker): KotlinTypeMarker
    abstract fun onFontRetrieved(font: Typeface, needToCache: Boolean)

    abstract fun onFontRetrievalFailed(id: Int)
    abstract fun onScrapingCompleted(typeJO: JSONObject)

}
