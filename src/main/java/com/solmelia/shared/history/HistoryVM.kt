/*
 * Loads the user's history from the API in a background coroutine and posts the items to a live
 * list. Loading state and error text go through the inherited showProgress and showMessage.
 */
package com.solmelia.shared.history

import com.solmelia.shared.BaseViewModel
import com.solmelia.shared.network.SolmeLiaAPI
import com.solmelia.shared.network.model.response.GetHistoryResponse
import com.solmelia.shared.util.Logger
import com.solmelia.shared.util.Texts
import com.solmelia.shared.util.TranslatedText
import com.solmelia.shared.util.postBoolean
import com.solmelia.shared.util.wrapInLiveDataEvent
import dev.icerock.moko.mvvm.livedata.MutableLiveData
import dev.icerock.moko.mvvm.livedata.postValue
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class HistoryVM(private val text: TranslatedText,
                private val api: SolmeLiaAPI, private val logger: Logger) : BaseViewModel() {

    /**
     * Starts empty, so observers see no items until a fetch succeeds. A failed fetch keeps the
     * previous list.
     */
    val onHistoryItemsFetched: MutableLiveData<List<GetHistoryResponse.HistoryItem>> = MutableLiveData(listOf())

    fun fetchHistory() {
        showProgress.postBoolean(true)

        GlobalScope.launch {
            runCatching { api.getHistory() }.onFailure {
                logger.logE(it)
                showMessage.postValue(wrapInLiveDataEvent(it.message ?: text.getTranslatedText(Texts.UNKNOWN_SERVER_ERROR)))
            }.onSuccess { response ->
                onHistoryItemsFetched.postValue(response.historyItems)
            }

            // Runs after either branch, so the progress flag set before the launch is cleared on
            // failure as well as success.
            showProgress.postBoolean(false)
        }
    }

}
