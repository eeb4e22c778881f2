/*
 * Holds the profile screen's state in one MutableStateFlow that the view reads as a read-only
 * StateFlow. fetchProfileDetails loads the user profile from the API and maps it into a
 * ProfileReady state, or into a whole-screen error with a retry action. PayPal verification
 * fetches withdraw info, sends its URL as a one-off event through a conflated channel, and then
 * restores the screen shown before loading. A KYC error message sits beside the screen state in
 * the same object and is set and cleared by separate calls, so it is kept across reloads.
 */
package com.solmelia.androidApp.profile

import com.solmelia.androidApp.App
import com.solmelia.androidApp.R
import com.solmelia.androidApp.profile.compose.ProfileUiSate
import com.solmelia.androidApp.profile.compose.UiState
import com.solmelia.androidApp.profile.compose.UiState.Loading
import com.solmelia.androidApp.profile.compose.UiState.ProfileReady
import com.solmelia.androidApp.profile.compose.UiState.WholeScreenError
import com.solmelia.shared.BaseViewModel
import com.solmelia.shared.network.SolmeLiaAPI
import com.solmelia.shared.util.Logger
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ProfileViewModel(
    private val api: SolmeLiaAPI,
    private val logger: Logger,
) : BaseViewModel() {

    /**
     * Every change goes through update with copy, so setting one field never overwrites another,
     * such as kycErrorMessage.
     */
    private val uiState = MutableStateFlow(ProfileUiSate())
    val uiStateFlow: StateFlow<ProfileUiSate> = uiState.asStateFlow()

    sealed class Events {
        data class PaypalVerification(val paypalUrl: String) : Events()
    }

    /**
     * CONFLATED keeps only the latest unreceived event, so send never suspends, and an older URL
     * is dropped if a newer one arrives before the view collects it.
     */
    private val events = Channel<Events>(Channel.CONFLATED)
    val eventsChannel: Flow<Events> = events.receiveAsFlow()

    fun fetchProfileDetails() {
        // Loading is set before the coroutine starts, so the UI shows it at once.
        uiState.update { it.copy(uiSate = Loading) }
        viewModelScope.launch {
            val result = runCatching {
                api.getUserProfile()
            }
            result.onFailure {
                uiState.update {
                    // The retry action calls fetchProfileDetails again, which resets the screen to
                    // Loading and starts a new request.
                    it.copy(uiSate = WholeScreenError(
                        App.instance.getString(R.string.unknown_server_error)
                    ) { fetchProfileDetails() })
                }
                logger.logE(it)
            }
            result.onSuccess { profile ->
                uiState.update {
                    it.copy(
                        uiSate = ProfileReady(
                            avatarUrl = profile.avatar,
                            profileState = UiState.ProfileReady.ProfileState(
                                text = profile.profileStatus.text,
                                textColor = profile.profileStatus.textHexColor,
                                backgroundColor = profile.profileStatus.backgroundHexColor,
                            ),
                            userDetails = ProfileReady.UserDetails(
                                name = profile.userDetails.name,
                                mail = profile.userDetails.mail,
                                details = profile.userDetails.details,
                            ),
                            verificationError = profile.verificationDetails.errorMessage,
                            kycVerification = profile.verificationDetails.kyc?.let { kyc ->
                                ProfileReady.VerificationDetails(
                                    verified = kyc.verified,
                                    text = kyc.text,
                                    errorText = kyc.errorText,
                                    enabled = kyc.enabled
                                )
                            },
                            paypalVerification = profile.verificationDetails.paypal?.let { paypal ->
                                ProfileReady.VerificationDetails(
                                    verified = paypal.verified,
                                    text = paypal.text,
                                    errorText = paypal.errorText,
                                    enabled = paypal.enabled
                                )
                            },
                        )
                    )
                }
            }
        }
    }

    fun startPaypalVerification(){
        // This is captured before the switch to Loading so that the previous screen can be put
        // back whatever the result.
        val lastUiState = uiState.value.uiSate
        uiState.update { it.copy(uiSate = Loading) }
        viewModelScope.launch {
           val result = runCatching {
               api.getWithdrawInfo()
           }
            result.onSuccess{
                // With a conflated channel this send returns without waiting for a collector, so
                // the restore below follows at once.
                events.send(Events.PaypalVerification(it.urlPaypal))
            }
            // Restore the screen that was shown before loading.
            uiState.update { it.copy(uiSate = lastUiState) }
            // On failure no event is sent and the error is only logged, though the earlier screen
            // has already been restored.
            result.onFailure{ logger.logE(it) }
        }
    }



    /**
     * A null message hides the dialog in ProfileScreenContent.
     */
    fun kycDialogDismissed(){
        uiState.update { state->state.copy(kycErrorMessage = null) }
    }

    /**
     * The message stays set until kycDialogDismissed clears it.
     */
    fun onKycErrorReturned(message:String){
        uiState.update { state->state.copy(kycErrorMessage = message) }

    }
}
