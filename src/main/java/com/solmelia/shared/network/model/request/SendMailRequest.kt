/*
 * Serializable request body holding a single integer id field.
 */
package com.solmelia.shared.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class SendMailRequest(
    val id: Int
)
