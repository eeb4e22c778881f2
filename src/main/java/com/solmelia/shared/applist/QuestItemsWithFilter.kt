/*
 * Bundles app-list items with optional filter choices and an animation flag; when omitted, filters
 * stay null and the list is empty.
 */
package com.solmelia.shared.applist

import com.solmelia.shared.network.model.response.OffersFilterResponse

data class QuestItemsWithFilter(
    val appListAdapterModel: List<AppListAdapterModel> = emptyList(),
    val filters: Filters? = null,
    val animate: Boolean
) {
    data class Filters(
        val filters: List<OffersFilterResponse.Filters>,
        val selectedFilterId: Int,
        val selectedSubFilterId: Int?
    )
}
