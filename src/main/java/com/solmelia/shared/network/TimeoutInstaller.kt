/*
 * Caps each whole request at 10000 ms, which is 10 seconds. Connect and socket timeouts are left
 * unchanged here.
 */
package com.solmelia.shared.network

import io.ktor.client.plugins.HttpTimeout

internal object TimeoutInstaller : (HttpTimeout.HttpTimeoutCapabilityConfiguration) -> Unit {
    override fun invoke(configuration: HttpTimeout.HttpTimeoutCapabilityConfiguration) {
        configuration.also {
            it.requestTimeoutMillis = 10000
        }
    }
}
