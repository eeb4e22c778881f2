/*
 * Renders the profile screen from the view model's state flow, sending PayPal taps to the view
 * model and KYC taps to the fragment, and adds a KYC error dialog while an error message is set.
 */
package com.solmelia.androidApp.profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import com.solmelia.androidApp.kyc.compose.KycErrorDialog
import com.solmelia.androidApp.profile.compose.ProfileScreen

@Composable
fun ProfileScreenContent(fragment: ProfileFragment) {
    val state = fragment.vm.uiStateFlow.collectAsState()
    ProfileScreen(uiState = state.value.uiSate, paypalVerificationClicked = {
        fragment.vm.startPaypalVerification()
    }) {
        fragment.startKyc()

    }
    // A null or empty message hides the dialog; both buttons clear the message, and verify also
    // restarts KYC.
    if (state.value.kycErrorMessage.isNullOrEmpty().not())
        KycErrorDialog(
            onCloseClicked = { fragment.vm.kycDialogDismissed() },
            message = state.value.kycErrorMessage,
            onVerifyClicked = {
                fragment.vm.kycDialogDismissed()
                fragment.startKyc()
            })
}
