/*
 * Serializable body with required text content and an integer category id, written as JSON key
 * category_id.
 */
package com.solmelia.shared.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateTicketRequest(
    @SerialName("category_id") val categoryId: Int,
    val content: String
)
