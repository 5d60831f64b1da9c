/*
 * Serializable page record whose Bitmap fields are @Transient, so Java serialization drops them
 * and deserialized copies hold null.
 */
package com.task.model

import android.graphics.Bitmap

import androidx.annotation.Keep

import java.io.Serializable

import kotlin.jvm.Transient

@Keep
data class WebPage(
    var title: String,
    var url: String,
    var id: Long = 0L,
    @Transient var thumbnail: Bitmap? = null,
    @Transient var favicon: Bitmap? = null
) : Serializable
