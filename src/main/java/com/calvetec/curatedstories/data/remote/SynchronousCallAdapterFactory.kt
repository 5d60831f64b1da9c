package com.calvetec.curatedstories.data.remote

import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit

/**
 * Lets a service method return its body type directly: the call runs on the calling thread and a
 * non-2xx response throws HttpException. Call return types, and suspend methods (which Retrofit
 * asks for as Call), are left to Retrofit's own adapters.
 */
class SynchronousCallAdapterFactory : CallAdapter.Factory() {

    override fun get(
        returnType: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {
        if (getRawType(returnType) == Call::class.java) return null

        return object : CallAdapter<Any?, Any?> {
            override fun responseType(): Type = returnType

            override fun adapt(call: Call<Any?>): Any? {
                val response = call.execute()
                if (response.isSuccessful) return response.body()
                throw HttpException(response)
            }
        }
    }
}
