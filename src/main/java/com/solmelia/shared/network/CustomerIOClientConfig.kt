/*
 * Ktor setup for CustomerIOAPI, passed as its HttpClient config block: it applies default request
 * settings, then installs content negotiation and logging with their own config objects.
 */
package com.solmelia.shared.network

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.Logging

object CustomerIOClientConfig : (HttpClientConfig<*>) -> Unit {

    override fun invoke(config: HttpClientConfig<*>) {
        config.defaultRequest(DefaultRequestConfig)
        config.install(ContentNegotiation, ContentNegotiationConfig)
        config.install(Logging, LoggingConfig)
    }
}
