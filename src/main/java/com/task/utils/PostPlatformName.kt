package com.task.utils

import com.calvetec.roomdb.downloads.model.SocialPlatforms

/**
 * Name of a post's platform code for analytics and pref keys: 1 is Instagram, 2 Facebook, and
 * anything else (0: a file from any page) is Other.
 */
fun getPostPlatformName(platform: Int): String = when (platform) {
    SocialPlatforms.INSTAGRAM -> "Instagram"
    SocialPlatforms.FACEBOOK -> "Facebook"
    else -> "Other"
}
