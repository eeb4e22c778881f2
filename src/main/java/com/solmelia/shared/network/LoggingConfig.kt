/*
 * Configures Ktor's Logging plugin at level ALL, which logs request and response headers and
 * bodies.
 */
package com.solmelia.shared.network

import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging

internal object LoggingConfig : (Logging.Config) -> Unit {
    override fun invoke(config: Logging.Config) {
        config.level = LogLevel.ALL
    }
}
