package com.solmelia.shared.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 【Request DTO】
 */
@Serializable
data class PushRequest(
    @SerialName("google_key")
    val googleKey: String
)
