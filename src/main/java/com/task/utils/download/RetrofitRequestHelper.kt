/*
 * Builds and caches three Retrofit instances, one per base URL, each on an OkHttp client with
 * five-minute connect and read timeouts, Gson conversion and SynchronousCallAdapterFactory. The
 * caches live in the companion object, so every new RetrofitRequestHelper() shares them. The first
 * call to a getter builds its instance, and later calls return that same one. Only the server
 * client also adds PlutoInterceptor to its OkHttp chain.
 */
package com.task.utils.download

import com.calvetec.curatedstories.data.remote.SynchronousCallAdapterFactory
import com.pluto.plugins.network.PlutoInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitRequestHelper {

    /**
     * Shared by all instances of the helper; each field stays null until its getter first runs,
     * and after that it is reused rather than rebuilt.
     */
    companion object {
        private var retrofit: Retrofit? = null
        private var retrofitIClient: Retrofit? = null
        private var serverClient: Retrofit? = null
    }


    /**
     * Client for WEB_BASE_URL; the !! at the end holds because the null branch has just assigned
     * the field.
     */
    fun getClient(): Retrofit {
        if (retrofit == null) {
            val httpClient = OkHttpClient.Builder()
            httpClient.connectTimeout(5, TimeUnit.MINUTES)
            httpClient.readTimeout(5, TimeUnit.MINUTES)

            retrofit = Retrofit.Builder().run {
                client(
                    httpClient.build()
                )
                baseUrl(InstagramHosts.WEB_BASE_URL)
                addConverterFactory(GsonConverterFactory.create())
                addCallAdapterFactory(SynchronousCallAdapterFactory())
                build()
            }
        }
        return retrofit!!
    }

    /**
     * Same setup as getClient but pointed at API_BASE_URL; StoriesScraper makes its story requests
     * through this one.
     */
    fun getIClient(): Retrofit {
        if (retrofitIClient == null) {
            val httpClient = OkHttpClient.Builder()
            httpClient.connectTimeout(5, TimeUnit.MINUTES)
            httpClient.readTimeout(5, TimeUnit.MINUTES)

            retrofitIClient = Retrofit.Builder().run {
                client(
                    httpClient.build()
                )
                baseUrl(InstagramHosts.API_BASE_URL)
                addConverterFactory(GsonConverterFactory.create())
                addCallAdapterFactory(SynchronousCallAdapterFactory())
                build()
            }
        }
        return retrofitIClient!!
    }


    /**
     * Here baseUrl is set before client, which Retrofit.Builder accepts in either order as long as
     * both come before build().
     */
    fun getServerClient(): Retrofit {
        if (serverClient == null) {
            val httpClient = OkHttpClient.Builder()
            httpClient.connectTimeout(5, TimeUnit.MINUTES)
            httpClient.readTimeout(5, TimeUnit.MINUTES)
            httpClient.addInterceptor(PlutoInterceptor())
            serverClient = Retrofit.Builder().run {
                baseUrl("https://api.server.example/")
                client(
                    httpClient.build()
                )
                addConverterFactory(GsonConverterFactory.create())
                addCallAdapterFactory(SynchronousCallAdapterFactory())
                build()
            }
        }
        return serverClient!!
    }
}
