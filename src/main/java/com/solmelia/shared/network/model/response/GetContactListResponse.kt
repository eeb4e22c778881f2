/*
 * Decodes a contact list payload into three lists; rows carry category and status ids, and nothing
 * here resolves those ids against the other two lists.
 */
package com.solmelia.shared.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetContactListResponse(
    val categories: List<Category> = emptyList(),
    val rows: List<Row> = emptyList(),
    val statuses: List<Status> = emptyList()
) {
    @Serializable
    data class Category(
        val id: Int = 0,
        val name: String = ""
    )

    /**
     * Snake_case JSON keys map through SerialName; any field absent from the payload falls back to
     * zero or an empty string.
     */
    @Serializable
    data class Row(
        @SerialName("category_id") val categoryId: Int = 0,
        @SerialName("created_at") val createdAt: String = "",
        val id: Int = 0,
        val name: String = "",
        @SerialName("status_id") val statusId: Int = 0,
        val slug: Int = 0
    )

    @Serializable
    data class Status(
        val id: Int = 0,
        val name: String = ""
    )
}
