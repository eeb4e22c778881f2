/*
 * Decodes a history payload whose "rows" array becomes historyItems.
 */
package com.solmelia.shared.network.model.response

import com.solmelia.shared.Platform
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetHistoryResponse(
    @SerialName("rows")
    val historyItems: List<HistoryItem>
) {
    /**
     * Any field left out of the JSON takes its default, and a missing id gets a new Platform UUID
     * for each item decoded, so decoding the same JSON twice yields different ids.
     */
    @Serializable
    data class HistoryItem(
        @SerialName("amount_with_currency")
        val amountWithCurrency: String,
        @SerialName("created_at")
        val createdAt: String,
        val name: String = "null",
        @SerialName("amount_color")
        val amountColor: String = "#000000",
        val status: Int? = null,
        val id: String = Platform.instance.generateUUID()
    )
}
