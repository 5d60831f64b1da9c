/*
 * Stateless companion helpers: a PCR reader for one transport-stream packet in a
 * ParsableByteArray, typed Bundle reads and writes keyed for Firebase Analytics, an Int clamp, and
 * a lazy-value accessor. readPcrFromPacket moves the buffer's read position, so callers should
 * seek again before reusing the buffer.
 */
package com.task.model

import android.os.Bundle

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.util.ParsableByteArray
import com.google.firebase.analytics.FirebaseAnalytics

import kotlin.reflect.KProperty
import kotlin.reflect.jvm.internal.impl.storage.NotNullLazyValue

class User  {
    companion object {
        @JvmStatic
        fun readPcrFromPacket(
            tsBuffer: ParsableByteArray,
            startOfPacket: Int,
            searchedPid: Int
        ): Long {
            // Every later read advances from this start, so the buffer is left just past whatever
            // bytes were consumed.
            tsBuffer.setPosition(startOfPacket)
            // The five bytes cover the four-byte header read plus the adaptation_field_length
            // byte.
            if (tsBuffer.bytesLeft() < 5) {
                return C.TIME_UNSET
            } else {
                val pesHeaderData = tsBuffer.readInt()
                return if ((pesHeaderData and 8388608) != 0) {
                    // transport_error_indicator != 0.
                    C.TIME_UNSET
                } else if ((pesHeaderData and 2_096_896) shr 8 != searchedPid) {
                    // Not the PID we are looking for.
                    C.TIME_UNSET
                } else if ((pesHeaderData and 32) == 0) {
                    // Adaptation field is not present.
                    C.TIME_UNSET
                } else if (tsBuffer.readUnsignedByte() >= 7
                    && tsBuffer.bytesLeft() >= 7
                    && tsBuffer.readUnsignedByte() and 0x10 == 16
                ) {
                    // adaptation_field_length >= 7.
                    // PCR flag set.
                    val pcrBytes = ByteArray(6)
                    tsBuffer.readBytes(pcrBytes, /* offset= */ 0, pcrBytes.size)
                    // Takes 33 bits, from bytes 0 to 3 plus the top bit of byte 4. For example,
                    // bytes 00 00 00 01 80 give 2 or 1, which is 3.
                    val pcrValue = pcrBytes[0].toLong() and 0xFF shl 25 or
                            (pcrBytes[1].toLong() and 0xFF shl 17) or
                            (pcrBytes[2].toLong() and 0xFF shl 9) or
                            (pcrBytes[3].toLong() and 0xFF shl 1) or
                            (pcrBytes[4].toLong() and 0xFF shr 7)
                    pcrValue
                } else {
                    C.TIME_UNSET
                }
            }
        }

        @JvmStatic
        fun Bundle.getBundleValueOrDefault(
            key: String,
            clazz: Class<*>,
            defaultValue: Any?
        ): Any? {
            // A missing key or a stored null returns defaultValue, while a present value of the
            // wrong class throws.
            val fieldValue = get(key) ?: return defaultValue
            if (!clazz.isAssignableFrom(fieldValue.javaClass)) {
                throw java.lang.IllegalStateException(
                    String.format(
                        "Invalid conditional user property field type. '%s' expected [%s] but was [%s]",
                        key, clazz.canonicalName, fieldValue.javaClass.canonicalName
                    )
                )
            }
            return fieldValue
        }

        @JvmStatic
        fun Bundle.putValueInBundle(value: Any) {
            // Only Double and Long keep their type, so an Int 5 is stored as the string "5".
            if (value is Double) {
                putDouble(FirebaseAnalytics.Param.VALUE, value)
            } else if (value is Long) {
                putLong(FirebaseAnalytics.Param.VALUE, value)
            } else {
                putString(FirebaseAnalytics.Param.VALUE, value.toString())
            }
        }

        @JvmStatic
        fun Int.clamp(min:Int,max:Int) = when {
            this < min -> min
            this > max -> max
            else -> this
        }


        @JvmStatic
        fun <T : Any> NotNullLazyValue<T>.getValue(p: KProperty<*>): T = invoke()

    }
}
