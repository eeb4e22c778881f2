/*
 * Models the serializable rules reply as a list of rows.
 */
package com.solmelia.shared.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class RulesResponse(
    val rows: List<Row>,
) {
    @Serializable
    data class Row(
        val description: String,
        val lastUpdate: String,
        val name: String,
        val url: String,
    )
}
