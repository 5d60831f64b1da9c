package com.task.utils

import org.json.JSONObject

/**
 * Callbacks for story scraping. Subclasses must handle the failure and completion results.
 */
abstract class StoriesScrapingListener {
    abstract fun onScrapingFailed(msg: String)
    abstract fun onScrapingCompleted(response: JSONObject)

}
