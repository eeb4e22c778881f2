/*
 * Submits a referral code and fetches the user's referral details from the API, reporting results
 * through live data. Each network call runs in its own coroutine and posts its outcome when done.
 * Callers therefore learn results only by observing refCodeStatus and onRefcodeFetched.
 */
package com.solmelia.shared.invitefriend

import com.solmelia.shared.Analytics
import com.solmelia.shared.network.SolmeLiaAPI
import com.solmelia.shared.network.model.request.RefCodeRequest
import com.solmelia.shared.network.model.response.RefcodeResponse
import com.solmelia.shared.util.LiveDataEvent
import com.solmelia.shared.util.Logger
import com.solmelia.shared.util.Texts
import com.solmelia.shared.util.TranslatedText
import com.solmelia.shared.util.wrapInLiveDataEvent
import dev.icerock.moko.mvvm.livedata.MutableLiveData
import dev.icerock.moko.mvvm.livedata.postValue
import dev.icerock.moko.mvvm.viewmodel.ViewModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class InviteFriendVM(private val logger: Logger,
                     private val api: SolmeLiaAPI,
                     private val translation: TranslatedText,
                     private val analytics: Analytics) : ViewModel() {

    /**
     * Null until the first attempt. Each status is wrapped in an event so a single send produces
     * one message for observers.
     */
    val refCodeStatus = MutableLiveData<LiveDataEvent<RefCodeStatus>?>(null)

    data class RefCodeStatus(val message: String, val isSuccess: Boolean)

    val onRefcodeFetched = MutableLiveData<RefcodeResponse?>(null)

    /**
     * Returns false only when the code is empty, in which case no request is made. True means the
     * request was started, not that it succeeded.
     */
    fun sendRefcode(refcode: String): Boolean {
        if (refcode.isEmpty()) {
            refCodeStatus.postValue(wrapInLiveDataEvent(RefCodeStatus(translation.getTranslatedText(Texts.CODE_CANNOT_BE_EMPTY), false)))
            return false
        }

        GlobalScope.launch {
            runCatching { api.sendRefcode(RefCodeRequest(refcode)) }.onFailure {
                analytics.logEvent("refcodeSendFailed")
                logger.logE(it)
                refCodeStatus.postValue(wrapInLiveDataEvent(RefCodeStatus(it.message
                        ?: translation.getTranslatedText(Texts.UNKNOWN_SERVER_ERROR), false)))
            }.onSuccess {
                analytics.logEvent("refcodeSendSuccess")
                // A completed call can still carry isSuccess() false, so the status flag reflects
                // the server's verdict rather than just the absence of an exception.
                refCodeStatus.postValue(wrapInLiveDataEvent(RefCodeStatus(it.message
                        ?: translation.getTranslatedText(Texts.SUCCESS), it.isSuccess())))
            }
        }

        return true
    }

    fun fetchRefcodeDetails() {
        GlobalScope.launch {
            // Failures are only logged. onRefcodeFetched keeps its prior value, which is null if
            // no fetch has succeeded yet.
            runCatching { api.getRefcode() }.onFailure {
                logger.logE(it)
            }.onSuccess {
                onRefcodeFetched.postValue(it)
            }
        }
    }
}
