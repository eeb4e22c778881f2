/*
 * Serializable request body that sends ruleId under the JSON key "id".
 */
package com.solmelia.shared.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RuleAcceptRequest(
    @SerialName("id") val ruleId: Int
)
