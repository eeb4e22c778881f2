/*
 * Holds one token string, read from a JSON object's "token" key.
 */
package com.solmelia.shared.network.model.response

import kotlinx.serialization.Serializable

/**
 * The token has no default, so decoding fails when the key is missing.
 */
@Serializable
data class TokenResponse(
    val token: String
)
