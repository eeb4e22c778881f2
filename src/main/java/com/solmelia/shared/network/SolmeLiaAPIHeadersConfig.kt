/*
 * Header block that appends two flags, fixed at construction, as the strings "true" or "false" to
 * each request it is applied to.
 */
package com.solmelia.shared.network

import io.ktor.http.HeadersBuilder

class SolmeLiaAPIHeadersConfig(
    private val privonorSupported: Boolean,
    private val privonorInitialized: Boolean
) : (HeadersBuilder) -> Unit {

    override fun invoke(headers: HeadersBuilder) {
        headers.append("isPrivonorSupported", privonorSupported.toString())
        headers.append("isPrivonorInitialized", privonorInitialized.toString())
    }

}
