// Stand-in for Customer.io's HTTP headers interceptor (io.customer.android:tracking, not served): an
// okhttp3.Interceptor that marks the body as JSON and, once CustomerIO is built, adds Basic auth
// made of its site id and API key.
package io.customer.sdk.api

import io.customer.sdk.CustomerIO
import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.Response

class HeadersInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("Content-Type", "application/json; charset=utf-8")
        CustomerIO.instanceOrNull()?.let { request.header("Authorization", Credentials.basic(it.siteId, it.apiKey)) }
        return chain.proceed(request.build())
    }
}
