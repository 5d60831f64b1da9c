package com.task

/**
 * App-wide values. DOWNLOAD_PATH and HIDDEN_DOWNLOAD_PATH are set in App.onCreate and end in "/";
 * callers append bare file names to them.
 */
object Constants {
    /** Folder the saved posts and files go to. */
    var DOWNLOAD_PATH: String = ""

    /** Temporary download folder inside DOWNLOAD_PATH, emptied on every launch. */
    var HIDDEN_DOWNLOAD_PATH: String = ""

    /** The browser tabs present themselves as mobile Chrome, so sites serve their mobile pages. */
    const val USER_AGENT =
        "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/99.0.4844.88 Mobile Safari/537.36"

    /**
     * A web address typed without a scheme, e.g. "instagram.com/p/abc": a host with a dot and a
     * top-level domain, then an optional path. Matched against the lower-cased input.
     */
    const val urlRegex = "^(https?://)?([\\da-z.-]+)\\.([a-z.]{2,6})(:\\d+)?(/\\S*)?$"
}
