/*
 * Models a remote call's outcome as success with a value, failure with error details, or loading.
 */
package com.calvetec.curatedstories.data.remote

import androidx.annotation.Keep

@Keep
sealed class Resource<out T> {
    @Keep
    data class Success<out T>(val value: T) : Resource<T>()
    @Keep
    data class Failure(
        val isNetworkError: Boolean,
        val errorCode: Int,
        val throwable : Throwable,
    ) : Resource<Nothing>()
    @Keep
    object Loading : Resource<Nothing>()

    override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[data=$value]"
            is Failure -> "Error[message=${throwable.message}, cause=${throwable.cause}]"
            Loading -> "Loading"
        }
    }
}
