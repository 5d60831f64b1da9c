/*
 * Wraps a status code with a nullable curated-user list or error.
 */
package com.calvetec.curatedstories.model

import androidx.annotation.Keep

@Keep
data class CuratedStoriesResponse(
    val statusCode: Int,
    val result: MutableList<CuratedUser>?,
    val error: Error?
)
