package com.solmelia.shared.network

import io.ktor.client.plugins.DefaultRequest
import io.ktor.http.ContentType
import io.ktor.http.URLBuilder
import io.ktor.http.Url
import io.ktor.http.contentType
import io.ktor.http.encodedPath
import io.ktor.http.takeFrom

internal object DefaultRequestConfig : (DefaultRequest.DefaultRequestBuilder) -> Unit {
    override fun invoke(builder: DefaultRequest.DefaultRequestBuilder) {
        builder.url {
            // Each request path is appended to the tracking host (the setting customerio.trackUrl,
            // by default Customer.io's), so callers pass only the path.
            val defaultUrl = URLBuilder().takeFrom(Url(System.getProperty("customerio.trackUrl") ?: "https://track.customer.io")).apply {
                encodedPath += builder.url.encodedPath
            }
            takeFrom(defaultUrl)
        }
        builder.contentType(ContentType.Application.Json)
    }
}
