/*
 * Push tracking event body. SerialName maps the properties to snake_case JSON keys such as
 * delivery_id, while timestamp keeps its name.
 */
package com.solmelia.shared.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class TrackPushRequest(
    @SerialName("delivery_id") val deliveryId: String,
    @SerialName("device_id") val deviceId: String,
    @SerialName("event") val eventType: String,
    val timestamp: Long
)
