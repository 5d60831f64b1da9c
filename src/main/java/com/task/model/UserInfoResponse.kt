/*
 * Wraps one user value of any shape, which may be null.
 */
package com.task.model

data class UserInfoResponse(
    val user: Any?
)
