/*
 * Request body that pairs an interval type with a list of per-app usage entries, serialized with
 * kotlinx.serialization.
 */
package com.solmelia.shared.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UsageRequest(
    val intervalType: Int,
    val usages: List<AppsUsageModel>
) {
    /**
     * Minutes default to null when absent, and both shop fields use hyphenated JSON keys.
     */
    @Serializable
    data class AppsUsageModel(
        val minutes: Map<Long, Long>? = null,
        @SerialName("shop-path")
        val shopPath: String,
        @SerialName("shop-type")
        val shopType: String,
    )
}
