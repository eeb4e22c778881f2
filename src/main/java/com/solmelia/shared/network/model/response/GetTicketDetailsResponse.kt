/*
 * Models a ticket-details JSON reply as nested serializable classes, where a ticket holds rows and
 * each row may carry one attachment.
 */
package com.solmelia.shared.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so keys missing from the JSON decode to 0, empty strings or an empty
 * row list instead of failing.
 */
@Serializable
data class GetTicketDetailsResponse(
    @SerialName("category_id") val categoryId: Int = 0,
    val content: String = "",
    @SerialName("created_at") val createdAt: String = "",
    val rows: List<Row> = emptyList(),
    @SerialName("status_id") val statusId: Int = 0
) {
    /**
     * isOwner keeps the raw integer from the JSON rather than a Boolean.
     */
    @Serializable
    data class Row(
        val content: String = "",
        @SerialName("created_at") val createdAt: String = "",
        val id: Int = 0,
        @SerialName("is_owner") val isOwner: Int = 0,
        @SerialName("icon_url") val iconUrl: String? = null,
        val name: String? = null,
        val attachment: File? = null
    ) {
        /**
         * url has no default, so an attachment object without it makes decoding throw.
         */
        @Serializable
        data class File(
            val url: String,
            @SerialName("file_placeholder_image") val filePlaceholderImage: String? = null,
            @SerialName("file_placeholder_hash") val filePlaceholderHash: String? = null,
            @SerialName("mime_type") val mimeType: String? = null
        )
    }
}
