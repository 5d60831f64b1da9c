package com.task.model

/**
 * Both fields are Any?, so any shape, including absent values, is accepted.
 */
data class HighlightItemsResponse(
    val reels: Any?,
    val status: Any?
)
