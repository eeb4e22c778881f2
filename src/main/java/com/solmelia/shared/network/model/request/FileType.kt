/*
 * Serializable pair of an optional name and required string content.
 */
package com.solmelia.shared.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class FileType(
    val name: String?,
    val content: String
)
