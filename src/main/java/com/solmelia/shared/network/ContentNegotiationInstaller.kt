/*
 * Registers JSON content negotiation with the Json instance held by the SolmeLiaAPI, so the client
 * serializes with that injected configuration.
 */
package com.solmelia.shared.network

import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json

internal class ContentNegotiationInstaller(private val api: SolmeLiaAPI) : (ContentNegotiation.Config) -> Unit {
    override fun invoke(config: ContentNegotiation.Config) {
        config.json(api.jsonConfig)
    }
}
