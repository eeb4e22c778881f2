/*
 * Builds HTTP clients from one OkHttpClient that is created lazily on first use. Each builder
 * comes from newBuilder on that client, so derived clients share its connection pool while each
 * gets its own timeouts and interceptors.
 */
package io.customer.sdk.di

import io.customer.sdk.api.HeadersInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

open class Initializers {

    val httpClientLazy: Lazy<OkHttpClient> = lazy { OkHttpClient() }

    /**
     * The timeout is in milliseconds and applies to connect, write and read alike. Redirects are
     * not followed. Logging is added after HeadersInterceptor, so it sees the request as that
     * interceptor leaves it.
     */
    open fun clientBuilder(timeout: Long): OkHttpClient.Builder {
        return httpClientLazy.value.newBuilder()
            .followRedirects(false)
            .connectTimeout(timeout, TimeUnit.MILLISECONDS)
            .writeTimeout(timeout, TimeUnit.MILLISECONDS)
            .readTimeout(timeout, TimeUnit.MILLISECONDS)
            .addInterceptor(HeadersInterceptor())
            .addInterceptor(HttpLoggingInterceptor())
    }

    private fun buildRetrofit(baseUrl: String, timeout: Long): Retrofit {
        val client = clientBuilder(timeout).build()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .build()
    }

}
