/*
 * Models a user profile response as nested serializable data classes; every field has a default,
 * so a key missing from the JSON decodes to an empty string, false, null or an empty nested
 * object.
 */
package com.solmelia.shared.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class UserProfile(
    val avatar: String = "",
    val profileStatus: ProfileStatus = ProfileStatus(),
    val userDetails: UserDetails = UserDetails(),
    val verificationDetails: VerificationDetails = VerificationDetails()
) {
    @Serializable
    data class ProfileStatus(
        val backgroundHexColor: String = "",
        val text: String = "",
        val textHexColor: String = ""
    )

    @Serializable
    data class UserDetails(
        val details: String = "",
        val mail: String = "",
        val name: String = ""
    )

    /**
     * kyc and paypal default to null rather than an empty item, so an absent verification entry
     * stays distinguishable from one with blank fields.
     */
    @Serializable
    data class VerificationDetails(
        val errorMessage: String = "",
        val kyc: VerificationItem? = null,
        val paypal: VerificationItem? = null
    ) {
        @Serializable
        data class VerificationItem(
            val errorText: String = "",
            val text: String = "",
            val verified: Boolean = false,
            val enabled: Boolean = false
        )
    }
}
