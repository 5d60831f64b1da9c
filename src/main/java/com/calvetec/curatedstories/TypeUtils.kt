/*
 * Extension helpers copy kotlin-reflect types with new type arguments or new annotations. They
 * reuse the original instance when nothing needs to change. The KotlinType version turns the new
 * annotations into attributes. It then hands simple types to the SimpleType version and rebuilds
 * flexible types bound by bound. asSimpleType unwraps a type and insists on a simple one.
 */
package com.calvetec.curatedstories

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
// Named apart, so that the static Companion field is used rather than the nested class.
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations.Companion as AnnotationsCompanion
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.FilteredAnnotations
import kotlin.reflect.jvm.internal.impl.types.FlexibleType
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.KotlinTypeFactory
import kotlin.reflect.jvm.internal.impl.types.SimpleType
import kotlin.reflect.jvm.internal.impl.types.TypeAttributes
import kotlin.reflect.jvm.internal.impl.types.TypeAttributesKt
import kotlin.reflect.jvm.internal.impl.types.TypeProjection

/**
 * Three cases: no arguments and the very same attributes object returns this. No arguments but new
 * attributes only swaps the attributes. Otherwise a new type is built from the same constructor
 * and nullability, even when the default arguments are used unchanged.
 */
fun SimpleType.replace(
    newArguments: List<TypeProjection> = arguments,
    newAttributes: TypeAttributes = attributes
): SimpleType {
    if (newArguments.isEmpty() && newAttributes === attributes) return this
    if (newArguments.isEmpty()) return replaceAttributes(newAttributes)
    return KotlinTypeFactory.simpleType(newAttributes, constructor, newArguments, isMarkedNullable, null)
}


/**
 * newArgumentsForUpperBound defaults to newArguments, so both bounds of a flexible type get the
 * same arguments unless the caller gives the upper bound its own list.
 */
fun KotlinType.replace(
    newArguments: List<TypeProjection> = arguments,
    newAnnotations: Annotations = annotations,
    newArgumentsForUpperBound: List<TypeProjection> = newArguments
): KotlinType {
    // Identity checks, not equality, decide whether to return this, so an equal but different
    // annotations object still forces a copy.
    if ((newArguments.isEmpty() || newArguments === arguments) && newAnnotations === annotations)
        return this
    // An empty filtered annotation set is swapped for the shared empty instance
    val newAttributes = TypeAttributesKt.replaceAnnotations(attributes,
        if (newAnnotations is FilteredAnnotations && newAnnotations.isEmpty()) AnnotationsCompanion.getEMPTY() else newAnnotations
    )
    // A flexible type is rebuilt from both bounds, each replaced through the SimpleType overload
    // with the same new attributes.
    return when (val unwrap = unwrap()) {
        is SimpleType -> unwrap.replace(newArguments, newAttributes)
        is FlexibleType -> KotlinTypeFactory.flexibleType(
            unwrap.lowerBound.replace(newArguments, newAttributes),
            unwrap.upperBound.replace(newArgumentsForUpperBound, newAttributes)
        )
        // SimpleType and FlexibleType are the only kinds, but without metadata Kotlin cannot see
        // that UnwrappedType is sealed.
        else -> throw NoWhenBranchMatchedException()
    }
}

/**
 * A flexible type unwraps to something other than SimpleType and so throws IllegalStateException,
 * with the type's text in the message.
 */
fun KotlinType.asSimpleType(): SimpleType {
    return unwrap() as? SimpleType ?: throw IllegalStateException("This is should be simple type: $this")
}
