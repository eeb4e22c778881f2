/*
 * Runs the Google sign-in: loginOrCreateUser calls the backend in the view-model scope, reports
 * the outcome through the status fields and the inherited progress and message streams, and saves
 * the returned server token, which isUserLogged reads. Progress is shown before the call and
 * hidden after either outcome.
 */
package com.solmelia.shared.login

import com.solmelia.shared.Analytics
import com.solmelia.shared.BaseViewModel
import com.solmelia.shared.BuildKonfig
import com.solmelia.shared.network.ApiError
import com.solmelia.shared.network.SolmeLiaAPI
import com.solmelia.shared.util.AppSettings
import com.solmelia.shared.util.LiveDataEvent
import com.solmelia.shared.util.Logger
import com.solmelia.shared.util.Texts
import com.solmelia.shared.util.TranslatedText
import com.solmelia.shared.util.wrapInLiveDataEvent

import dev.icerock.moko.mvvm.livedata.MutableLiveData
import dev.icerock.moko.mvvm.livedata.postValue

import kotlinx.coroutines.launch

class LoginViewModel(
    private val solmeLiaAPI: SolmeLiaAPI,
    private val settings: AppSettings,
    private val logger: Logger,
    private val analytics: Analytics,
    private val texts: TranslatedText
) : BaseViewModel() {

    /**
     * Both status streams start with a null payload, so observers can tell that no attempt has
     * finished yet.
     */
    val userLoginStatus =  MutableLiveData<LiveDataEvent<Boolean?>>(LiveDataEvent(null))
    val forbiddenStatus =  MutableLiveData<LiveDataEvent<Boolean?>>(LiveDataEvent(null))

    fun loginOrCreateUser(googleToken: String, googleAccId: String?, deviceData: MutableMap<String, String>) {
        showProgress.postValue(LiveDataEvent(true))
        viewModelScope.launch {
            // runCatching turns any exception from the log or API call into a failed Result, so
            // the steps after it still run.
            val loginOrCreate = runCatching {
                // The Google token is a credential and is kept out of the log
                logger.log("sending loginOrCreate\n" +
                        "googleAccId$googleAccId"
                )
                solmeLiaAPI.loginOrCreate(googleToken, googleAccId, deviceData)
            }

            loginOrCreate.onSuccess {
                analytics.logEvent("Join_with_Google")
                userLoginStatus.postValue(LiveDataEvent(true))
            }

            loginOrCreate.onFailure {
                // Forbidden errors raise the separate forbidden event in addition to the general
                // failure handling that follows.
                if(it is ApiError.Forbidden) forbiddenStatus.postValue(true.wrapInLiveDataEvent())
                analytics.logEvent("loginFailed")
                logger.logE(it)
                userLoginStatus.postValue(LiveDataEvent(false))
                val message = it.message
                // A null or empty exception message falls back to the translated
                // unknown-server-error text.
                if (!message.isNullOrEmpty()) {
                    showMessage.postValue(message.wrapInLiveDataEvent())
                } else {
                    showMessage.postValue(
                        texts.getTranslatedText(Texts.UNKNOWN_SERVER_ERROR).wrapInLiveDataEvent()
                    )
                }
            }

            // Only a successful response with a non-null token overwrites the stored one; a
            // failure leaves the previous token in place.
            loginOrCreate.getOrNull()?.token?.let { settings.token = it }
            showProgress.postValue(LiveDataEvent(false))
        }
    }

    fun isUserLogged() = settings.token.isNotEmpty()

    companion object {
        val SERVER_TOKEN: String = BuildKonfig.GOOGLE_TOKEN
    }
}
