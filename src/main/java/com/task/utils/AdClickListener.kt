/*
 * Declares AdClickListener, an abstract class with no members of its own.
 */
package com.task.utils

abstract class AdClickListener
