// Stand-in for com.pluto.plugins.network.PlutoInterceptor (Pluto network plugin, not served): an
// OkHttp interceptor that passes every call on unchanged.
package com.pluto.plugins.network

import okhttp3.Interceptor
import okhttp3.Response

class PlutoInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
