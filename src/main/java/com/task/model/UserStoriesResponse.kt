/*
 * Holds items, user and message, each nullable and of any shape.
 */
package com.task.model

data class UserStoriesResponse(
    val items: Any?,
    val user: Any?,
    val message: Any?
)
