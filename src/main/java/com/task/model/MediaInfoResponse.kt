/*
 * Response holder whose items and status may take any shape; num_results is a non-null Int.
 */
package com.task.model

data class MediaInfoResponse(
    val items: Any?,
    val num_results: Int,
    val status: Any?
)
