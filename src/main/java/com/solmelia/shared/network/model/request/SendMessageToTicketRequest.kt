/*
 * Serializable request body pairing text content with an optional, nullable list of files.
 */
package com.solmelia.shared.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class SendMessageToTicketRequest(
    val content: String = "",
    val files: List<FileType>? = null,
)
