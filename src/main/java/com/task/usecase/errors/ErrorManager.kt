package com.task.usecase.errors

import com.uxcam.internals.dx

/**
 * Declares no members, and the constructor argument is not stored as a property.
 */
class ErrorManager(dx: dx)
