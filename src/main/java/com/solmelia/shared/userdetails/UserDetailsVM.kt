/*
 * Sends gender and age to the API in a GlobalScope coroutine, so results are delivered with
 * postValue rather than set directly. Success posts a true event on onUserUpdated; failure logs
 * the exception and posts its message, or a translated fallback, on showMessage.
 */
package com.solmelia.shared.userdetails

import com.solmelia.shared.BaseViewModel
import com.solmelia.shared.network.SolmeLiaAPI
import com.solmelia.shared.util.LiveDataEvent
import com.solmelia.shared.util.Logger
import com.solmelia.shared.util.Texts
import com.solmelia.shared.util.TranslatedText
import com.solmelia.shared.util.wrapInLiveDataEvent

import dev.icerock.moko.mvvm.livedata.MutableLiveData
import dev.icerock.moko.mvvm.livedata.postValue

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UserDetailsVM(private val api: SolmeLiaAPI, private val logger: Logger, private val text: TranslatedText) : BaseViewModel() {

    /**
     * Starts as a false event so observers have a value before any update finishes.
     */
    val onUserUpdated: MutableLiveData<LiveDataEvent<Boolean>> = MutableLiveData(LiveDataEvent(false))

    fun verifyUserDetailsAndUpload(gender: Int, age: String) {

        GlobalScope.launch {
            runCatching {
                api.updateUser(gender, age)
            }.onFailure { e ->
                logger.logE(e)
                showMessage.postValue((e.message ?: text.getTranslatedText(Texts.UNKNOWN_SERVER_ERROR)).wrapInLiveDataEvent())
            }.onSuccess {
                onUserUpdated.postValue(LiveDataEvent(true))
            }
        }

    }

}
