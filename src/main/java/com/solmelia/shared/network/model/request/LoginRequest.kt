/*
 * Models the serializable login request body: a required device-info map sent under "deviceinfo",
 * plus optional email, password and social account identifiers.
 */
package com.solmelia.shared.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only deviceInfo must be supplied; every other field defaults to null.
 */
@Serializable
data class LoginRequest(

    @SerialName("deviceinfo")
    val deviceInfo: Map<String, String>,

    val email: String? = null,

    // Social login fields
    @SerialName("facebook_id")
    val facebookId: String? = null,

    @SerialName("google_id")
    val googleId: String? = null,

    val password: String? = null,

    @SerialName("google_acc_id")
    val googleAccID: String? = null

)
