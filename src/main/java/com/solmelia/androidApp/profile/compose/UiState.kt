/*
 * Models the profile screen as one of three closed cases: Loading, a whole-screen error with a
 * message and a button callback, or ProfileReady carrying the data to show.
 */
package com.solmelia.androidApp.profile.compose

sealed class UiState {

    object Loading : UiState()

    /**
     * Because the lambda is part of equals, two errors with the same message but different
     * callbacks compare unequal.
     */
    data class WholeScreenError(val message: String, val buttonAction: () -> Unit) : UiState()

    data class ProfileReady(
        val avatarUrl:String?,
        val profileState: ProfileState,
        val userDetails: UserDetails,
        val verificationError: String?,
        val kycVerification: VerificationDetails?,
        val paypalVerification: VerificationDetails?
    ) : UiState() {
        data class UserDetails(val name: String, val mail: String, val details: String)
        data class ProfileState(val text: String, val textColor: String, val backgroundColor: String)
        /**
         * Nothing here ties verified, enabled and errorText together, so any combination of them
         * can be built.
         */
        data class VerificationDetails(
            val verified: Boolean,
            val text: String,
            val errorText: String?,
            val enabled: Boolean
        )
    }
}
