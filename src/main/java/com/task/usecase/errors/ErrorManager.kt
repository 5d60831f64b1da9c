/*
 * Declares ErrorManager, whose constructor takes an ErrorMapper argument.
 */
package com.task.usecase.errors

class ErrorManager(errorMapper: ErrorMapper)
