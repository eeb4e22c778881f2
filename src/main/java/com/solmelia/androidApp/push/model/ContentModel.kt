/*
 * Holds a push notification payload decoded from snake_case JSON keys, with defaults filling any
 * absent key.
 */
package com.solmelia.androidApp.push.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.math.abs
import kotlin.random.Random

/**
 * When a payload lacks notification_id, each decode draws a new random non-negative id, so
 * identical payloads get different ids.
 */
@Serializable
data class ContentModel(
    @SerialName("notification_id") val id: Int = abs(Random.nextInt()),
    @SerialName("big_picture_url") val bigPictureUrl: String? = null,
    @SerialName("click_action") val clickAction: String? = null,
    @SerialName("message") val message: String = "",
    @SerialName("title") val title: String = "",
    @SerialName("large_icon_url") val largeIcon: String? = null,
    @SerialName("importance") val importance: Int? = null,
    @SerialName("color") val color: String? = null
)
