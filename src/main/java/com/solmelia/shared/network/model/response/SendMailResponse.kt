/*
 * Decodes a send-mail reply; each field defaults to null when absent, and close_text maps to
 * closeLabel.
 */
package com.solmelia.shared.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SendMailResponse(
    val title: String? = null,
    val description: String? = null,
    @SerialName("close_text") val closeLabel: String? = null,
)
