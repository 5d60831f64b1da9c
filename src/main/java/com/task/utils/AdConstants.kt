package com.task.utils

/**
 * The app's ad slots that are named. get() gives the slot's ad unit id from the slot table in
 * AdUnitIds, which holds every slot by its 1-based number.
 */
enum class AdConstants(private val adSlot: Int) {
    SPLASH(2),
    HOME_NATIVE(3),
    EXIT_WIDE(4),
    BANNER_WEBVIEW(7);

    fun get(): String = AdUnitIds.forSlot(adSlot)
}
