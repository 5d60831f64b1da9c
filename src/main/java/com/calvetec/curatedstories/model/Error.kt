/*
 * Describes a failure with an optional description plus user-facing message, title and type.
 */
package com.calvetec.curatedstories.model

import androidx.annotation.Keep

@Keep
data class Error(
    val errorDescription: String?,
    val errorUserMsg: String,
    val errorUserTitle: String,
    val type: String
)
