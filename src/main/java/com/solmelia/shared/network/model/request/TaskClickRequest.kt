/*
 * Serializable request body whose questId field is serialized under the name quest_id.
 */
package com.solmelia.shared.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TaskClickRequest(
    @SerialName("quest_id")
    val questId: Int
)
