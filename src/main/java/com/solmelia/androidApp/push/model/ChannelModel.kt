/*
 * Holds channel settings decoded by kotlinx.serialization from snake_case keys, each field taking
 * its default when its key is absent.
 */
package com.solmelia.androidApp.push.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only badgeSupport is nullable, so an explicit null decodes to null rather than false.
 */
@Serializable
data class ChannelModel(
    @SerialName("channel_description")
    val channelDescription: String = "",
    @SerialName("channel_id")
    val channelId: String = "",
    @SerialName("channel_name")
    val channelName: String = "",
    @SerialName("channel_priority")
    val channelPriority: Int = 0,
    @SerialName("badge_support")
    val badgeSupport: Boolean? = false
)
