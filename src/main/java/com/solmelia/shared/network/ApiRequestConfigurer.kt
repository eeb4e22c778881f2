/*
 * Prepares every SolmeLia request as a DefaultRequest block: it rebuilds the URL on the platform
 * base URL, marks the body as JSON and adds device, app and attribution headers. The URL reads
 * Platform.instance, while most headers read the injected api.platform and api.settings.
 */
package com.solmelia.shared.network

import com.solmelia.shared.Platform
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.request.header
import io.ktor.http.ContentType
import io.ktor.http.URLBuilder
import io.ktor.http.Url
import io.ktor.http.contentType
import io.ktor.http.encodedPath
import io.ktor.http.takeFrom
import kotlinx.datetime.TimeZone

/**
 * Applied to every request of the SolmeLia client: it rewrites the URL against the platform base
 * URL and attaches device and app headers.
 */
internal class ApiRequestConfigurer(private val api: SolmeLiaAPI) : (DefaultRequest.DefaultRequestBuilder) -> Unit {
    override fun invoke(builder: DefaultRequest.DefaultRequestBuilder) {
        builder.url {
            //默认调用 API
            val defaultUrl = URLBuilder().takeFrom(Url(Platform.instance.baseUrl)).apply {
                // The request's own path goes after "api/", so base path "/v1/" and request path
                // "orders" give "/v1/api/orders".
                encodedPath += "api/${builder.url.encodedPath}"
            }
            api.logger.log(defaultUrl.encodedPath)
            takeFrom(defaultUrl)
        }
        builder.contentType(ContentType.Application.Json)
        // Nullable IDs become headers only when set, while the version, time zone, shop, country
        // and root headers are always sent.
        api.platform.run {
            gaid?.run {
                builder.header("x-gaid", this)
            }
            IPQdeviceID?.run {
                builder.header("x-IPQ-device-id", this)
            }
            builder.header("app-version-code", appVersionCode)
            builder.header("x-user-timezone", TimeZone.currentSystemDefault())
            builder.header("x-shop-path", appID)
            builder.header("x-shop-type", shopType)
            builder.header("x-country-code", countryCode)
            // Root state is sent as 1 or 0.
            builder.header("x-is-root", if (isRoot) 1 else 0)
        }
        api.platform.firebaseSessionId?.run {
            builder.header("x-firebase-sessionid", api.platform.firebaseSessionId)
        }
        api.platform.firebaseInstanceId?.run {
            // An empty instance ID is turned into null here, so no header is sent for it.
            takeIf { it.length > 0 }
        }?.run {
            builder.header("x-firebase-instanceid", this)
        }
        api.platform.deviceID?.run {
            builder.header("x-device-id", api.platform.deviceID)
        }
        Platform.instance.kochavaInfo?.run {
            builder.header("x-kochava-device-id", deviceID)
        }
        api.settings.installReferer.run {
            if (this.isNotEmpty()) {
                builder.header("x-ad-info", this)
            }
        }
    }
}
