/*
 * Serializable quest request whose two optional filter ids default to null when omitted.
 */
package com.solmelia.shared.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class GetQuestsRequest(
    val filterId: Int? = null,
    val subFilterId: Int? = null
)
