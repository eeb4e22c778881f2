/*
 * Serializable request body using hyphenated JSON keys; shopType is "android" unless the caller
 * passes another value.
 */
package com.solmelia.shared.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RuntimeRemoveRequest(
    @SerialName("shop-path") val shopPath: String,
    @SerialName("shop-type") val shopType: String = "android"
)
