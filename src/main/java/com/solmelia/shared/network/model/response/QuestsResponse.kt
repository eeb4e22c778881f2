/*
 * Declares the kotlinx.serialization model for a quests response: a token, an optional empty-state
 * title and text, and rows that each hold their own tasks. SerialName maps the JSON keys onto the
 * property names. Properties with defaults may be absent from the JSON, while those without
 * defaults are required, so decoding fails if one is missing.
 */
package com.solmelia.shared.network.model.response

import com.solmelia.shared.network.model.ImageUrl
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * If rows is absent it becomes an empty list, but token is always required.
 */
@Serializable
data class QuestsResponse(
    val rows: List<Row> = emptyList(),
    val token: String,
    @SerialName("empty_list_text") val emptyListMessage: String? = null,
    @SerialName("empty_list_title") val emptyListTitle: String? = null,
)
{
    /**
     * The isinstalled key has no underscore. isHighlighted is nullable but defaults to false, so
     * an explicit JSON null stays null.
     */
    @Serializable
    data class Row(
        val description: String,
        val id: Int,
        val name: String,
        val pos: Int = 0,
        val tasks: List<Task>,
        val type: Int = 0,
        @SerialName("image") val imageUrl: ImageUrl? = null,
        @SerialName("image_rectangle_url") val imageRectangleUrl: ImageUrl? = null,
        @SerialName("button_name") val buttonName: String? = null,
        val url: String? = null,
        @SerialName("isinstalled") val isInstalled: Boolean = false,
        @SerialName("logic_type") val logicType: String? = null,
        @SerialName("logic_param") val logicParam: String? = null,
        @SerialName("is_highlighted") val isHighlighted: Boolean? = false,
        val difficulty: String? = null,
        val subtitle: String? = null,
        val platform: String? = null,
    )
    {
        /**
         * amount has no default, so its key must be present even when its value is null.
         * progressLeftText is read from the time_for2 key.
         */
        @Serializable
        data class Task(
            val amount: Double?,
            val description: String,
            val pos: Int = 0,
            @SerialName("time_progress") val timeProgress: Int? = null,
            @SerialName("time_left") val timeLeft: String? = null,
            @SerialName("time_for") val timeFor: String? = null,
            @SerialName("button_name") val buttonName: String,
            @SerialName("amount_with_currency") val amountWithCurrency: String? = null,
            @SerialName("time_for2") val progressLeftText: String? = null,
            @SerialName("amount_title") val amountTitle: String? = null,
        )
    }
}
