package com.task.data.remote.moshiFactories

import android.os.Build
import androidx.annotation.RequiresApi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

import java.util.AbstractMap.SimpleEntry
import java.util.Objects

import kotlin.collections.AbstractMap
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KParameter
import kotlin.reflect.KProperty1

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

                    // No binding for this name for requested shape. Skip.
                    if (binding == null) {
                        reader.skipName()
                        reader.skipValue()
                    } else if (values[index] !== ABSENT_VALUE) {
                        throw JsonDataException("Multiple values for '${property(index).name}' at ${reader.path}")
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
            if (values[i] === ABSENT_VALUE && !property(i).isOptional) {
                if (property(i).type.isMarkedNullable) {
                    values[i] = null // Replace absent with null.
                } else {
                    throw JsonDataException(
                        "Required value '${property(i).name}' missing at ${reader.path}"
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

    private fun property(index: Int): KParameter {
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
            // default.
            return parameterValues[key.index] !== ABSENT_VALUE &&
                parameterValues[key.index] != null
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
                it.value !== ABSENT_VALUE && it.value != null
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
