/*
 * Serializable request body carrying a single refcode string field.
 */
package com.solmelia.shared.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class RefCodeRequest(
    val refcode: String
)
