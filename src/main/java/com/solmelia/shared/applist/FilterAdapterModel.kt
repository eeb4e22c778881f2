/*
 * Describes one named filter with an id and nested sub-filters, which default to an empty list.
 */
package com.solmelia.shared.applist

data class FilterAdapterModel(
    val name: String,
    val id: Int,
    val subFilters: List<SubFilterAdapterModel> = emptyList()
) {

    data class SubFilterAdapterModel(
        val name: String,
        val id: Int
    )
}
