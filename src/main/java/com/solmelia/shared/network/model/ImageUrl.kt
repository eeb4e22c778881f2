/*
 * Serializable image reference with an optional URL and an optional hash, read from JSON key
 * "hash".
 */
package com.solmelia.shared.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ImageUrl(
    val url: String?,
    @SerialName("hash") val imageHash: String?
)
