package com.task.utils

import org.json.JSONObject

private const val SHORTCODE_ALPHABET =
    "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_"

/**
 * An Instagram shortcode (the part after /p/, /reel/ or /tv/) as the numeric media id: each
 * character is a base-64 digit of the id.
 */
fun String.toMediaID(): Long = fold(0L) { id, char -> id * 64 + SHORTCODE_ALPHABET.indexOf(char) }

/**
 * The URL to download for one media item of the API's item shape: the first video version of a
 * video (media_type 2), the first image candidate of an image (media_type 1). Null when there is
 * none, e.g. for a carousel (media_type 8) itself.
 */
fun getMediaUrlBasedOnMediaType(media: JSONObject): String? = when (media.optInt("media_type")) {
    1 -> media.optJSONObject("image_versions2")?.optJSONArray("candidates")?.optJSONObject(0)
        ?.optString("url")?.takeIf { it.isNotEmpty() }
    2 -> media.optJSONArray("video_versions")?.optJSONObject(0)
        ?.optString("url")?.takeIf { it.isNotEmpty() }
    else -> null
}
