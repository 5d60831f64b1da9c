package com.task.utils

import android.util.Log

import com.task.data.Resource

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.HttpException

/**
 * Runs apiCall on the IO dispatcher. Its result comes back as Success; anything it throws comes
 * back as DataError, with the HTTP status code for an HttpException and -1 otherwise.
 */
suspend inline fun <T> safeApiCall(
    crossinline apiCall: suspend () -> T
): Resource<T> =
    withContext(Dispatchers.IO) {
        try {
            Resource.Success(apiCall.invoke())
        } catch (throwable: Throwable) {
            Log.e("safeApiCall", throwable.localizedMessage ?: "Error in safeApiCall")
            when (throwable) {
                is HttpException -> {
                    Resource.DataError(throwable.code(), throwable)
                }
                else -> {
                    Resource.DataError(-1, throwable)
                }
            }
        }
    }
