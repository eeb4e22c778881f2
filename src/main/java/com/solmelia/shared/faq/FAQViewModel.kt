/*
 * Fetches FAQ entries on a background coroutine and publishes them sorted by position. Meanwhile
 * it raises and clears the progress flag, and posts an error message when the call fails.
 */
package com.solmelia.shared.faq

import com.solmelia.shared.BaseViewModel
import com.solmelia.shared.network.SolmeLiaAPI
import com.solmelia.shared.network.model.response.FAQResponse
import com.solmelia.shared.util.Logger
import com.solmelia.shared.util.Texts
import com.solmelia.shared.util.TranslatedText
import com.solmelia.shared.util.postBoolean
import com.solmelia.shared.util.wrapInLiveDataEvent

import dev.icerock.moko.mvvm.livedata.MutableLiveData
import dev.icerock.moko.mvvm.livedata.postValue

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FAQViewModel(
    private val api: SolmeLiaAPI,
    private val logger: Logger,
    private val text: TranslatedText
) : BaseViewModel() {
    /**
     * Starts empty, so observers get a list before any fetch completes.
     */
    val onFaqFetched = MutableLiveData<List<FAQResponse.Row>>(emptyList())

    fun fetchFAQ() {
        showProgress.postBoolean(true)
        GlobalScope.launch {
            // runCatching turns a thrown exception into a failed Result, which sends errors to the
            // message branch.
            val result = runCatching { api.getFAQ() }
            result.exceptionOrNull()?.let {
                logger.logE(it)
                // Uses the translated unknown-server-error text when the exception has no message.
                showMessage.postValue(wrapInLiveDataEvent(it.message ?: text.getTranslatedText(Texts.UNKNOWN_SERVER_ERROR)))
            }
            result.onSuccess {
                // Rows are sorted by ascending pos. For example, pos values 3, 1, 2 arrive as 1,
                // 2, 3.
                onFaqFetched.postValue(it.rows.sortedBy { it.pos })
            }
            // Runs after both outcomes, so the spinner stops on success and on failure.
            showProgress.postBoolean(false)
        }
    }
}
