package com.calvetec.adutils.models

import androidx.lifecycle.Lifecycle

/**
 * A banner AdSdk keeps for refreshing: the lifecycle of the screen that shows it.
 */
data class BannerAdItem(val lifecycle: Lifecycle)
