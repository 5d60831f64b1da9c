/*
 * Precondition helpers throw the standard exception for each kind of failed check, and the message
 * overloads build their text only when the check fails. checkArgument throws
 * IllegalArgumentException, checkState and checkStateNotNull throw IllegalStateException,
 * checkIndex throws IndexOutOfBoundsException and checkNotNull throws NullPointerException. The
 * not-null variants hand back the value they checked, so a call can sit inline in an expression.
 * createClassicTypeCheckerState builds a kotlin-reflect TypeCheckerState, and only the error-type
 * flag must be given.
 */
package com.calvetec.curatedstories

import kotlin.reflect.jvm.internal.impl.types.TypeCheckerState
import kotlin.reflect.jvm.internal.impl.types.checker.ClassicTypeSystemContext
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypePreparator
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner
import kotlin.reflect.jvm.internal.impl.types.checker.SimpleClassicTypeSystemContext

fun checkArgument(expression: Boolean) {
    if (!expression) {
        throw IllegalArgumentException()
    }
}

fun checkState(expression: Boolean) {
    if (!expression) {
        throw IllegalStateException()
    }
}

/**
 * Returns the same value typed as non-null T, so the caller needs no further null handling after
 * the call.
 */
fun <T : Any> checkStateNotNull(value: T?): T {
    if (value == null) {
        throw IllegalStateException()
    }
    return value
}

/**
 * The string template turns a null errorMessage into the text "null", and any other object into
 * its toString().
 */
fun checkArgument(expression: Boolean, errorMessage: Any?) {
    if (!expression) {
        throw IllegalArgumentException("$errorMessage")
    }
}

fun checkState(expression: Boolean, errorMessage: Any?) {
    if (!expression) {
        throw IllegalStateException("$errorMessage")
    }
}

fun <T : Any> checkStateNotNull(value: T?, errorMessage: Any?): T {
    if (value == null) {
        throw IllegalStateException("$errorMessage")
    }
    return value
}

/**
 * Accepts 0 until size, so a size of 0 rejects every index, and index 3 with size 3 throws; the
 * index comes back unchanged for inline use.
 */
fun checkIndex(index: Int, size: Int): Int {
    if (index < 0 || index >= size) {
        throw IndexOutOfBoundsException()
    }
    return index
}

/**
 * Unlike checkStateNotNull, this one returns Any, so the caller loses the static type and must
 * cast.
 */
fun checkNotNull(value: Any?, errorMessage: Any?): Any {
    if (value == null) {
        throw NullPointerException("$errorMessage")
    }
    return value
}

/**
 * Each default is a shared singleton instance, so callers usually pass just
 * isErrorTypeEqualsToAnything.
 */
fun createClassicTypeCheckerState(
    isErrorTypeEqualsToAnything: Boolean,
    isStubTypeEqualsToAnything: Boolean = true,
    typeSystemContext: ClassicTypeSystemContext = SimpleClassicTypeSystemContext.INSTANCE,
    kotlinTypePreparator: KotlinTypePreparator = KotlinTypePreparator.Default.INSTANCE,
    kotlinTypeRefiner: KotlinTypeRefiner = KotlinTypeRefiner.Default.INSTANCE
): TypeCheckerState = TypeCheckerState(
    // kotlin-reflect's shaded classes carry no Kotlin metadata, so Kotlin sees them as Java:
    // objects are reached through INSTANCE and every constructor argument is passed. false and
    // true are isDnnTypesEqualToFlexible and allowedTypeVariable, as kotlin-reflect 2.1.21 passes.
    isErrorTypeEqualsToAnything, isStubTypeEqualsToAnything, false, true, typeSystemContext, kotlinTypePreparator, kotlinTypeRefiner
)
