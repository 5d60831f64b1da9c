package com.task.data.remote.moshiFactories

import android.os.Build
import androidx.annotation.RequiresApi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Modifier
import java.lang.reflect.Type
import java.util.AbstractMap.SimpleEntry
import java.util.Objects

import kotlin.collections.AbstractMap
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KParameter
import kotlin.reflect.KProperty1
import kotlin.reflect.full.findAnnotation
import kotlin.reflect.full.memberProperties
import kotlin.reflect.full.primaryConstructor
import kotlin.reflect.jvm.isAccessible
import kotlin.reflect.jvm.javaField
import kotlin.reflect.jvm.javaType

/**
 * Class.forName returns Class<*>, so this cast is unchecked.
 */
@Suppress("UNCHECKED_CAST")
private val KOTLIN_METADATA: Class<out Annotation> =
    Class.forName("kotlin.Metadata") as Class<out Annotation>

/**
 * A fresh object equals only itself, so it differs from null and every real value.
 */
private val ABSENT_VALUE = Any()

/**
 * Needed because IndexedParameterMap overrides Map.getOrDefault, which requires API 24.
 */
@RequiresApi(Build.VERSION_CODES.N)
class MyKotlinJsonAdapter<T>(
    private val constructor: KFunction<T>,
    private val bindings: List<Binding<T, Any?>?>,
    private val options: JsonReader.Options,
) : JsonAdapter<T>() {

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): T {
        // Bindings 0 until constructorSize are constructor parameters; later ones are properties
        // set after construction.
        val constructorSize = constructor.parameters.size

        // Read each value into its slot in the array.
        val values = Array<Any?>(bindings.size) { ABSENT_VALUE }
        reader.beginObject()
        while (reader.hasNext()) {
            // The index from selectName is used directly into bindings and values, so options must
            // list names in bindings order.
            when (val index = reader.selectName(options)) {
                // Unknown name, skip it.
                -1 -> {
                    // A -1 result leaves the name unread, so the name and then its value are both
                    // skipped.
                    reader.skipName()
                    reader.skipValue()
                }
                else -> {
                    val binding = bindings[index]

                    // No binding for this name for requested shape. selectName read the name, so
                    // only its value is skipped.
                    if (binding == null) {
                        reader.skipValue()
                    } else if (values[index] !== ABSENT_VALUE) {
                        throw JsonDataException("Multiple values for '${binding.property.name}' at ${reader.path}")
                    } else {
                        values[index] = binding.adapter.fromJson(reader)
                    }
                }
            }
        }
        reader.endObject()

        // Confirm all parameters are present, optional, or nullable.
        for (i in 0 until constructorSize) {
            // Absent optional parameters stay absent so that callBy applies their defaults.
            if (values[i] === ABSENT_VALUE && !parameter(i).isOptional) {
                if (parameter(i).type.isMarkedNullable) {
                    values[i] = null // Replace absent with null.
                } else {
                    throw JsonDataException(
                        "Required value '${parameter(i).name}' missing at ${reader.path}"
                    )
                }
            }
        }

        // Call the constructor using a Map so that absent values can be ignored.
        val result = constructor.callBy(IndexedParameterMap(constructor.parameters, values))

        // Set declared properties that have bindings.
        for (i in constructorSize until bindings.size) {
            // Assumes every binding past the parameters is non-null; a null one throws here.
            val binding = bindings[i]!!
            // Absent values are skipped inside set, keeping whatever the constructor assigned.
            binding.set(result, values[i])
        }

        return result
    }

    @Suppress("UNCHECKED_CAST")
    override fun toJson(writer: JsonWriter, value: T?) {
        // A null value throws a NullPointerException before anything is written.
        Objects.requireNonNull(value, "value == null")
        writer.beginObject()
        for (binding in bindings) {
            if (binding == null) continue

            writer.name(binding.name)
            binding.adapter.toJson(writer, binding.get(value as T))
        }
        writer.endObject()
    }

    private fun parameter(index: Int): KParameter {
        return constructor.parameters[index]
    }

    override fun toString(): String {
        return "KotlinJsonAdapter(${constructor.returnType})"
    }

    /**
     * A Map whose values are looked up by the parameter's index.
     * The order of iteration of the entries is the order of the keys list.
     */
    class IndexedParameterMap(
        private val parameterKeys: List<KParameter>,
        private val parameterValues: Array<Any?>,
    ) : AbstractMap<KParameter, Any?>() {

        override fun containsKey(key: KParameter): Boolean {
            // An explicit null is treated as missing, so an optional parameter given null gets its
            // default; a required one is passed the null.
            return parameterValues[key.index] !== ABSENT_VALUE &&
                (parameterValues[key.index] != null || !key.isOptional)
        }

        override fun get(key: KParameter): Any? {
            val value = parameterValues[key.index]
            return if (value !== ABSENT_VALUE) value else null
        }

        @Suppress("UNCHECKED_CAST")
        override fun getOrDefault(key: KParameter, defaultValue: Any?): Any? {
            return super.getOrDefault(key, defaultValue)
        }

        /**
         * filterTo keeps insertion order, so entries follow the parameterKeys order.
         */
        override val entries: Set<Map.Entry<KParameter, Any?>> get() =
            parameterKeys.mapIndexed { index, parameter ->
                SimpleEntry<KParameter, Any?>(parameter, parameterValues[index])
            }.filterTo(mutableSetOf()) {
                it.value !== ABSENT_VALUE && (it.value != null || !it.key.isOptional)
            }
    }

    data class Binding<K, P>(
        val name: String,
        val adapter: JsonAdapter<P>,
        val property: KProperty1<K, P>,
        val parameter: KParameter?,
    ) {
        fun get(value: K): P = property.get(value)

        @Suppress("UNCHECKED_CAST")
        fun set(result: K, value: P) {
            if (value === ABSENT_VALUE) return // Assuming the default value was already applied.
            // This throws ClassCastException if a read-only property has a bound value.
            property as KMutableProperty1<K, P>
            property.set(result, value)
        }
    }
}

/**
 * Builds a [MyKotlinJsonAdapter] by reflection for Kotlin classes. Qualified, interface, enum, Java
 * and platform types get null, so the factories after this one handle them.
 */
class MyKotlinJsonAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
        if (annotations.isNotEmpty()) return null

        val rawType = Types.getRawType(type)
        if (rawType.isInterface) return null
        if (rawType.isEnum) return null
        if (!rawType.isAnnotationPresent(KOTLIN_METADATA)) return null
        if (Util.isPlatformType(rawType)) return null

        require(!rawType.isLocalClass) {
            "Cannot serialize local class or object expression ${rawType.name}"
        }
        val rawTypeKotlin = rawType.kotlin
        require(!rawTypeKotlin.isAbstract) {
            "Cannot serialize abstract class ${rawType.name}"
        }
        require(!rawTypeKotlin.isInner) {
            "Cannot serialize inner class ${rawType.name}"
        }
        require(rawTypeKotlin.objectInstance == null) {
            "Cannot serialize object declaration ${rawType.name}"
        }

        val constructor = rawTypeKotlin.primaryConstructor ?: return null
        val parametersByName = constructor.parameters.associateBy { it.name }
        constructor.isAccessible = true

        val bindingsByName = LinkedHashMap<String, MyKotlinJsonAdapter.Binding<Any, Any?>>()

        for (property in rawTypeKotlin.memberProperties) {
            val parameter = parametersByName[property.name]

            // Transient properties are never read or written; their parameter must have a default.
            if (Modifier.isTransient(property.javaField?.modifiers ?: 0)) {
                if (parameter != null && !parameter.isOptional) {
                    throw IllegalArgumentException(
                        "No default value for transient constructor $parameter"
                    )
                }
                continue
            }

            if (parameter != null && parameter.type != property.returnType) {
                throw IllegalArgumentException(
                    "'${property.name}' has a constructor parameter of type " +
                        "${parameter.type} but a property of type ${property.returnType}."
                )
            }

            // A val outside the constructor cannot be set after construction, so it is skipped.
            if (property !is KMutableProperty1 && parameter == null) continue

            property.isAccessible = true
            var allAnnotations = property.annotations
            var jsonAnnotation = property.findAnnotation<Json>()

            if (parameter != null) {
                allAnnotations += parameter.annotations
                if (jsonAnnotation == null) {
                    jsonAnnotation = parameter.findAnnotation()
                }
            }

            val name = jsonAnnotation?.name ?: property.name
            val resolvedPropertyType = Util.resolve(type, rawType, property.returnType.javaType)
            val adapter = moshi.adapter<Any>(
                resolvedPropertyType, Util.jsonAnnotations(allAnnotations.toTypedArray()), property.name
            )

            @Suppress("UNCHECKED_CAST")
            bindingsByName[property.name] =
                MyKotlinJsonAdapter.Binding(name, adapter, property as KProperty1<Any, Any?>, parameter)
        }

        // Constructor parameters come first and in order, as fromJson expects; the other mutable
        // properties follow.
        val bindings = ArrayList<MyKotlinJsonAdapter.Binding<Any, Any?>?>()

        for (parameter in constructor.parameters) {
            val binding = bindingsByName.remove(parameter.name)
            if (binding == null && !parameter.isOptional) {
                throw IllegalArgumentException("No property for required constructor $parameter")
            }
            bindings += binding
        }

        bindings += bindingsByName.values

        // A parameter without a binding takes a name JSON cannot contain, keeping indexes aligned.
        val options = JsonReader.Options.of(*bindings.map { it?.name ?: "\u0000" }.toTypedArray())
        return MyKotlinJsonAdapter(constructor, bindings, options).nullSafe()
    }
}
