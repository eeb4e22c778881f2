/*
 * Records a user's accept or reject decision on a rule. Accepting calls the API on a background
 * coroutine and reports the result through onRuleAccepted or an error message. Rejecting only logs
 * analytics and shows a translated message.
 */
package com.solmelia.shared.rules

import com.solmelia.shared.Analytics
import com.solmelia.shared.BaseViewModel
import com.solmelia.shared.network.SolmeLiaAPI
import com.solmelia.shared.util.LiveDataEvent
import com.solmelia.shared.util.Logger
import com.solmelia.shared.util.Texts
import com.solmelia.shared.util.TranslatedText
import com.solmelia.shared.util.postBoolean
import com.solmelia.shared.util.wrapInLiveDataEvent

import dev.icerock.moko.mvvm.livedata.MutableLiveData
import dev.icerock.moko.mvvm.livedata.postValue

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RulesVM(
    private val api: SolmeLiaAPI,
    private val logger: Logger,
    private val analytics: Analytics,
    private val translatedText: TranslatedText
) : BaseViewModel() {

    /**
     * Holds the accepted rule id wrapped as a one-shot event, and the initial null means nothing
     * has been accepted yet.
     */
    val onRuleAccepted = MutableLiveData<LiveDataEvent<Int?>>(LiveDataEvent(null))

    fun acceptRule(id: Int) {
        showProgress.postBoolean(true)

        GlobalScope.launch {
            // The event is logged before the request, so it is sent even when acceptance fails.
            analytics.logEvent("ruleAccepted", mapOf("ruleID" to id.toString()))

            runCatching {
                api.acceptRule(id)
            }.onFailure {
                logger.logE(it)
                // On failure only a translated error is shown, and onRuleAccepted keeps its
                // previous event.
                showMessage.postValue(translatedText.getTranslatedText(Texts.ERROR_OCCURRED).wrapInLiveDataEvent())
            }.onSuccess {
                onRuleAccepted.postValue(id.wrapInLiveDataEvent())
            }

            showProgress.postBoolean(false)
        }
    }

    /**
     * Makes no API call and shows no progress, so a rejection is recorded only in analytics.
     */
    fun rejectRule(ruleId: Int) {

        analytics.logEvent("ruleDenied", mapOf("ruleID" to ruleId.toString()))
        showMessage.postValue(translatedText.getTranslatedText(Texts.REJECTED_RULE).wrapInLiveDataEvent())
    }
}
