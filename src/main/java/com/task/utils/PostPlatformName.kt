package com.task.utils

/**
 * Name of a post's platform code for analytics and pref keys: 1 is Instagram, 2 Facebook, and
 * anything else (0: a file from any page) is Other.
 */
fun getPostPlatformName(platform: Int): String = when (platform) {
    1 -> "Instagram"
    2 -> "Facebook"
    else -> "Other"
}
