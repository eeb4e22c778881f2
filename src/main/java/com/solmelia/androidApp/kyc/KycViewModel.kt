/*
 * Holds the KYC screen's state in a StateFlow and sends one-off events through a conflated channel
 * that is exposed as a Flow. fetchKycDetails sets the progress and error fields and, when the
 * response is usable, emits KycDetailsFetched. It also stores the latest kycErrorMessage, which
 * onKycFailed later attaches to KycFinishedWithError. Both alert actions hide the alert first,
 * then either start a fetch or emit KycDismissed. Success and error reports go to the API in their
 * own coroutines, and any failure there is only logged.
 */
package com.solmelia.androidApp.kyc

import com.solmelia.androidApp.R
import com.solmelia.androidApp.util.resToString
import com.solmelia.shared.BaseViewModel
import com.solmelia.shared.network.SolmeLiaAPI
import com.solmelia.shared.network.model.response.KycDetailsResponse
import com.solmelia.shared.util.Logger
import com.solmelia.shared.util.Texts
import com.solmelia.shared.util.TranslatedText
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class KycViewModel(
    private val api: SolmeLiaAPI,
    private val translatedText: TranslatedText,
    private val logger: Logger
) : BaseViewModel() {

    private val mutableUiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = mutableUiState.asStateFlow()

    /**
     * Conflated, so a pending event that has not been collected yet is replaced by a newer one,
     * and send never suspends. Each event reaches only one collector of events.
     */
    private val eventChannel: Channel<Events> = Channel(Channel.CONFLATED)
    val events: Flow<Events> = eventChannel.receiveAsFlow()
    /**
     * Set by every fetch that returns a response. It stays null until then, so an onKycFailed
     * before any fetch reports a null message.
     */
    private var kycErrorMessage: String? = null

    data class UiState(
        val isProgress: Boolean = false,
        val errorMessage: String? = null,
        val notFinishedMessage: Boolean = false,
        val kycErrorMessage: String? = null,
        val showKycAlert: Boolean = true
    )

    sealed class Events {
        class KycFinishedWithError(val errorMessage: String?) : Events()
        class KycDetailsFetched(val kycDetailsResponse: KycDetailsResponse) : Events()
        object KycDismissed : Events()
    }

    fun onKycFailed(responseSet: HashMap<String, String>) {
        viewModelScope.launch {
            try {
                api.kycError(responseSet)
            } catch (e: Throwable) {
                logger.logE(e)
            }
        }

        // Launched separately from the report, so the event is sent without waiting for the API
        // call and even if that call throws.
        viewModelScope.launch {
            eventChannel.send(Events.KycFinishedWithError(errorMessage = kycErrorMessage))
        }
    }

    fun onKycSuccess(responseSet: HashMap<String, String>) {
        viewModelScope.launch {
            try {
                api.kycSuccess(responseSet)
            } catch (e: Throwable) {
                logger.logE(e)
            }
        }
    }

    /**
     * The alert sheet's "KYC Now": hides the alert, which brings up the onboarding pager, and
     * starts the same fetch as its verify button; a failed start shows there with a retry.
     */
    fun launchShipProFlow() {
        mutableUiState.update { it.copy(showKycAlert = false) }
        fetchKycDetails()
    }

    /**
     * The alert sheet's "Later": hides the alert and asks the activity to close without a result.
     */
    fun dismissShipProFlow() {
        mutableUiState.update { it.copy(showKycAlert = false) }
        viewModelScope.launch {
            eventChannel.send(Events.KycDismissed)
        }
    }

    fun fetchKycDetails() {
        viewModelScope.launch {
            // Clears the previous error so a retry starts without the old message.
            mutableUiState.update { it.copy(isProgress = true, errorMessage = null) }

            runCatching { api.getKycDetails() }
                .onSuccess { response ->
                    kycErrorMessage = response.kycErrorMessage

                    // An empty reference counts as a server error, whatever the other fields say.
                    if (response.reference.isEmpty()) {
                        logger.logE(Exception("Kyc reference is empty $response"))
                        mutableUiState.update { it.copy(isProgress = false, errorMessage = R.string.unknown_server_error.resToString()) }
                    } else {
                        // If KYC is not possible, the next update overwrites this with
                        // kycErrorMessage. So userMessage stays only when KYC is possible. For
                        // example, userMessage "X" with isKycPossible true leaves errorMessage "X"
                        // and still sends KycDetailsFetched.
                        if (!response.userMessage.isNullOrEmpty()) {
                            mutableUiState.update { it.copy(isProgress = false, errorMessage = response.userMessage) }
                        }

                        if (!response.isKycPossible) {
                            mutableUiState.update { it.copy(isProgress = false, errorMessage = response.kycErrorMessage) }
                        } else {
                            mutableUiState.update {
                                it.copy(
                                    isProgress = false,
                                    notFinishedMessage = false,
                                    kycErrorMessage = response.kycErrorMessage,
                                )
                            }
                            // The event is sent only after the state shows progress finished.
                            eventChannel.send(Events.KycDetailsFetched(kycDetailsResponse = response))
                        }
                    }
                }
                .onFailure { e ->
                    mutableUiState.update {
                        it.copy(
                            isProgress = false,
                            errorMessage = e.message ?: translatedText.getTranslatedText(Texts.ERROR_OCCURRED)
                        )
                    }
                }
        }
    }
}
