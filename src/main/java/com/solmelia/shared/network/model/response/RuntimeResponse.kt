/*
 * Holds a decoded response: a list of shop-path rows plus a refresh value, both required.
 */
package com.solmelia.shared.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RuntimeResponse(
    val rows: List<Row>,
    val refresh: Long,
) {
    /**
     * The JSON key shop_path fills shopPath and has no default, so every row must carry it.
     */
    @Serializable
    data class Row(
        @SerialName("shop_path") val shopPath: String,
    )
}
