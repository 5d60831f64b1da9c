/*
 * Wraps an outcome as Success carrying data or DataError carrying a throwable; each constructor
 * fills one of the two fields and sets the other to null.
 */
package com.task.data

sealed class Resource<out T> {
    val data: T?
    val throwable: Throwable?

    constructor(data: T?) {
        this.data = data
        throwable = null
    }

    constructor(throwable: Throwable?) {
        data = null
        this.throwable = throwable
    }

    class Success<out T>(data: T?) : Resource<T>(data)
    class DataError<out T>(errorCode: Int, throwable: Throwable?) :
        Resource<T>(throwable)

    /**
     * The when needs no else branch because the sealed class has only these two subclasses.
     */
    final override fun toString() = when (this) {
        is DataError -> "Error[message=${throwable?.message}, cause=${throwable?.cause}"
        is Success<*> -> "Success[data=$data]"
    }
}
