/*
 * Serializable request carrying one required string, encoded under the explicit JSON key
 * arrayinstring.
 */
package com.solmelia.shared.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InstalledAppsRequest(
    @SerialName("arrayinstring")
    val arrayinstring: String
)
