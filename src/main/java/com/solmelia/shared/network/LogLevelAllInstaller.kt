/*
 * Sets Ktor logging to ALL, so request and response headers and bodies are logged.
 */
package com.solmelia.shared.network

import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging

internal object LogLevelAllInstaller : (Logging.Config) -> Unit {
    override fun invoke(config: Logging.Config) {
        config.level = LogLevel.ALL
    }
}
