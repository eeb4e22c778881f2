/*
 * Decodes an offers-filter JSON payload into top-level filters, each holding one level of
 * sub-filters; missing lists decode as empty and missing default flags as false.
 */
package com.solmelia.shared.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OffersFilterResponse(
    val filters: List<Filters> = emptyList(),
) {

    @Serializable
    data class Filters(
        @SerialName("filter_id") val filterId: Int,
        val name: String,
        @SerialName("sub_filters") val subFilters: List<SubFilters> = emptyList(),
        val default: Boolean = false,
    )

    /**
     * Sub-filters carry no nested list, so nesting stops at two levels.
     */
    @Serializable
    data class SubFilters(
        @SerialName("filter_id") val filterId: Int,
        val name: String,
        val default: Boolean = false,
    )
}
