/*
 * Holds a parse result and error of any shape, plus an Int statusCode.
 */
package com.task.model

data class ServerParseResponse(
    val result: Any?,
    val error: Any?,
    val statusCode: Int
)
