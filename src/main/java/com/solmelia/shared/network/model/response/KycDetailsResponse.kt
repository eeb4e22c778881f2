package com.solmelia.shared.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * KYC configuration details.
 */
@Serializable
data class KycDetailsResponse(
    val clientId: String,
    val secret: String,
    val openWebview: Boolean = false,
    val captureEnabled: Boolean = false,
    val reference: String,
    @SerialName("proof")
    val proofType: String = "",
    val callbackUrl: String,
    val language: String = "EN",
    val autoCapture: Boolean = true,
    val isFaceVerification: Boolean = true,
    val isDocumentVerification: Boolean = true,
    val documents: String? = null,
    @SerialName("supportedAddressTypes")
    val addressTypes: List<String> = emptyList(),
    val isAddressVerification: Boolean = true,
    @SerialName("message")
    val userMessage: String? = null,
    val isKycPossible: Boolean = false,
    val kycErrorMessage: String? = null
)
