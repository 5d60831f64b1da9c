/*
 * Wraps a status code with a nullable category result or error.
 */
package com.calvetec.curatedstories.model

import androidx.annotation.Keep

@Keep
data class CategoriesResponse(
    val statusCode: Int,
    val result: CategoryResult?,
    val error: Error?
)
