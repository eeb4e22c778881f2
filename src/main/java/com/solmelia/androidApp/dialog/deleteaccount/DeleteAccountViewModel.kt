/*
 * Sends the account deletion request in the view model's scope and reports the result as one-shot
 * events that the dialog collects.
 */
package com.solmelia.androidApp.dialog.deleteaccount

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solmelia.shared.Analytics
import com.solmelia.shared.network.SolmeLiaAPI
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class DeleteAccountViewModel(
    private val solmeLiaAPI: SolmeLiaAPI,
    private val analytics: Analytics,
) : ViewModel() {
    /**
     * A conflated channel keeps only the newest unread event, so send never suspends. Through
     * receiveAsFlow, each event goes to a single collector.
     */
    private val eventChannel = Channel<Events>(Channel.CONFLATED)
    val events: Flow<Events> = eventChannel.receiveAsFlow()

    fun deleteAccount() {
        viewModelScope.launch {
            // Any exception from the API call is caught here and reported as OnLogoutFailed.
            runCatching {
                solmeLiaAPI.deleteAccount()
            }.onSuccess {
                // The analytics event is logged only on success, before the UI is notified.
                analytics.logEvent("Delete account success")
                eventChannel.send(Events.OnLogoutSuccess)
            }.onFailure {
                eventChannel.send(Events.OnLogoutFailed)
            }
        }
    }

    sealed class Events() {
        object OnLogoutSuccess : Events()
        object OnLogoutFailed : Events()
    }
}
