/*
 * Holds a list of named, positioned rows; every field has a default, so absent keys decode as
 * empty or zero.
 */
package com.solmelia.shared.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class FAQResponse(
    val rows: List<Row> = emptyList()
) {
    @Serializable
    data class Row(
        val description: String = "",
        val name: String = "",
        val pos: Int = 0,
    )
}
