package com.solmelia.shared.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Response from the withdraw API.
 */
@Serializable
data class WithdrawResponse(
    @SerialName("msg_ok") val okMessage: String? = null,
    val isKycPossible: Boolean = false
)
