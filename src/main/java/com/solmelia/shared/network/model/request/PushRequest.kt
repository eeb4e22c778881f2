package com.solmelia.shared.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The push token, sent under the key "google_key".
 */
@Serializable
data class PushRequest(
    @SerialName("google_key")
    val googleKey: String
)
