/*
 * Holds one float score with no default, so decoding fails when the score key is missing.
 */
package com.solmelia.shared.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class FraudRequest(
    val score: Float,
)
