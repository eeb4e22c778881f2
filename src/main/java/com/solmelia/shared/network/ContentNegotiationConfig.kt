/*
 * Registers JSON content negotiation whose Json instance is built with DefaultJsonConfig, so
 * default values aren't encoded and parsing stays strict.
 */
package com.solmelia.shared.network

import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

internal object ContentNegotiationConfig : (ContentNegotiation.Config) -> Unit {
    override fun invoke(config: ContentNegotiation.Config) {
        config.json(Json {
            DefaultJsonConfig(this)
        })
    }
}
