/*
 * Runs a suspending API call on the IO dispatcher and turns its result or any thrown Throwable
 * into a Resource, so callers get a Failure instead of an exception.
 */
package com.calvetec.curatedstories.utils

import android.util.Log

import com.calvetec.curatedstories.data.remote.Resource

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.HttpException

suspend inline fun <T> safeApiCall(
    crossinline apiCall: suspend () -> T
): Resource<T> =
    withContext(Dispatchers.IO) {
        try {
            Resource.Success(apiCall.invoke())
        } catch (throwable: Throwable) {
            Log.e("safeApiCall", throwable.localizedMessage ?: "Error in safeApiCall")
            throwable.printStackTrace()
            // An HttpException keeps its status code with the flag false; every other throwable
            // gets true and code -1.
            when (throwable) {
                is HttpException -> {
                    Resource.Failure(false, throwable.code(), throwable)
                }
                else -> {
                    Resource.Failure(true, -1, throwable)
                }
            }
        }
    }
