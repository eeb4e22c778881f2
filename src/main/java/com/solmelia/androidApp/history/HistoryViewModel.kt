/*
 * Loads earnings or withdrawal history from the API and exposes it as an observable UI state for
 * the history screen. Each fetch first raises the loading flag, then updates state in a coroutine.
 * A success maps each response item into a display row and records which tab was loaded. A failure
 * logs the error, posts a one-shot message through the inherited showMessage, and clears the
 * loading flag. handleAction turns screen events into fetches or selection changes.
 */
package com.solmelia.androidApp.history

import com.solmelia.androidApp.App
import com.solmelia.androidApp.R
import com.solmelia.shared.BaseViewModel
import com.solmelia.shared.network.SolmeLiaAPI
import com.solmelia.shared.network.model.response.GetHistoryResponse
import com.solmelia.shared.util.Logger
import com.solmelia.shared.util.wrapInLiveDataEvent
import dev.icerock.moko.mvvm.livedata.postValue
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class HistoryViewModel(
    private val api: SolmeLiaAPI,
    private val logger: Logger,
) : BaseViewModel() {

    private val mutableStateFlow = MutableStateFlow(UiState())
    val state: StateFlow<UiState> = mutableStateFlow.asStateFlow()

    /**
     * The default argument is evaluated at call time, so a call with no argument reloads whichever
     * tab is currently selected in state.
     */
    fun fetchHistory(
        withdraw: Boolean = mutableStateFlow.value.selectedHistory == UiState.HistoryTopItem.WITHDRAW,
    ) {
        // Loading is raised synchronously, before the request starts, so observers see it at once.
        mutableStateFlow.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            // selectedHistory changes only here, on success. A failed switch to the other tab
            // keeps the previous tab and its items.
            runCatching { api.getHistory(withdraw) }.onSuccess { result: GetHistoryResponse ->
                mutableStateFlow.update { prevState: UiState ->
                    prevState.copy(
                        selectedHistory = if (withdraw) UiState.HistoryTopItem.WITHDRAW else UiState.HistoryTopItem.EARNINGS,
                        historyItems = result.historyItems.map { item ->
                            UiState.HistoryItem(
                                title = item.name,
                                subTitle = item.createdAt,
                                state = when (item.status) {
                                    // Status codes map to row states, for example 2 gives INFO.
                                    // Any code outside 0 to 3, such as 7, gives a null state, and
                                    // the row is still kept.
                                    0 -> UiState.HistoryItem.State.COMPLETED
                                    1 -> UiState.HistoryItem.State.ONGOING
                                    2 -> UiState.HistoryItem.State.INFO
                                    3 -> UiState.HistoryItem.State.ERROR
                                    else -> null
                                },
                                amountColor = item.amountColor,
                                amountText = item.amountWithCurrency,
                            )
                        },
                        isLoading = false
                    )
                }
            }.onFailure { error ->
                logger.logE(error)
                // When the exception has no message, the text falls back to a string resource read
                // through the application instance.
                val errorMessage = error.message ?: App.instance.getString(R.string.unknown_server_error)
                showMessage.postValue(errorMessage.wrapInLiveDataEvent())
                mutableStateFlow.update { it.copy(isLoading = false) }
            }
        }
    }

    fun handleAction(action: Action) {
        when (action) {
            Action.OnEarningSelected -> fetchHistory(false)
            Action.OnWithdrawSelected -> fetchHistory(true)
            // Only the selection changes here and no request is made. A later refresh, or a
            // no-argument fetchHistory, then loads withdrawals.
            Action.OnArgumentSetToWithdraw -> mutableStateFlow.update { prevState: UiState ->
                prevState.copy(selectedHistory = UiState.HistoryTopItem.WITHDRAW)
            }
            Action.OnRefreshRequested -> {
                val isWithdraw = mutableStateFlow.value.selectedHistory == UiState.HistoryTopItem.WITHDRAW
                fetchHistory(isWithdraw)
            }
        }
    }

    sealed class Action {
        object OnEarningSelected : Action()
        object OnWithdrawSelected : Action()
        object OnRefreshRequested : Action()
        object OnArgumentSetToWithdraw : Action()
    }

    /**
     * Immutable snapshot; every change goes through copy inside update.
     */
    data class UiState(
        val selectedHistory: HistoryTopItem = HistoryTopItem.EARNINGS,
        val historyItems: List<HistoryItem> = emptyList(),
        val isLoading: Boolean = false,
    ) {
        enum class HistoryTopItem {
            WITHDRAW,
            EARNINGS,
        }
        data class HistoryItem(
            val title: String,
            val subTitle: String,
            val state: State?,
            val amountColor: String,
            val amountText: String,
        ) {
            enum class State {
                COMPLETED,
                ONGOING,
                INFO,
                ERROR,
            }
        }
    }
}
