/*
 * Connects the Privonor offerwall SDK to the shared ExternalPartnerSdk flow. The single
 * PrivonorParam object is every click parameter this class creates, and it is the only one it
 * accepts. initWithUserID passes the user to PrivonorUseCase unless Privonor is already
 * initialized. showPartnerScreen runs on a background coroutine: it notifies the server and then
 * opens the offerwall activity, and failures raised as SDKException end up as toasts.
 */
package com.solmelia.androidApp.sdks

import android.app.Activity
import android.widget.Toast
import com.solmelia.shared.Analytics
import com.solmelia.shared.network.SolmeLiaAPI
import com.solmelia.shared.network.model.response.UserResponse
import com.solmelia.shared.offerwall.PrivonorUseCase
import com.solmelia.shared.sdk.ExternalPartnerSdk
import com.solmelia.shared.util.Logger
import com.solmelia.shared.util.Texts
import com.solmelia.shared.util.TranslatedText
import io.privonor.sdk.Privonor
import io.privonor.sdk.PrivonorException
import io.privonor.sdk.PrivonorNotInitializedException
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

class PrivonorSDK(
    analytics: Analytics,
    logger: Logger,
    private val privonorUseCase: PrivonorUseCase,
    private val solmeLiaAPI: SolmeLiaAPI,
    private val text: TranslatedText
) : ExternalPartnerSdk(
    analytics = analytics,
    logger = logger,
    Type.SDK, arrayOf("privonor")
) {
    object PrivonorParam
    /**
     * Each launch runs on a cached thread pool, so the privonorOpened network call stays off the
     * main thread.
     */
    private val scope = CoroutineScope(Executors.newCachedThreadPool().asCoroutineDispatcher())

    override fun checkIfCanHandleClick(params: Any): Boolean = params == PrivonorParam

    override fun createClickParam(logicType: String, logicParam: String?): Any = PrivonorParam

    override fun initWithUserID(user: UserResponse.User, activity: Activity) {
        // If Privonor is already initialized, nothing happens, so repeated calls are harmless.
        if (Privonor.isInitialized()) {
            return
        }

        privonorUseCase.initializePrivonor(user)
    }

    override fun showPartnerScreen(activity: Activity, params: Any) {
        // An SDKException thrown below ends the coroutine; its message is shown as a toast.
        scope.launch(CoroutineExceptionHandler { _, e ->
            activity.runOnUiThread { Toast.makeText(activity, e.message, Toast.LENGTH_LONG).show() }
        }) {
            // The server is told first. The offerwall opens only after privonorOpened succeeds.
            runCatching { solmeLiaAPI.privonorOpened() }.onFailure {
                logger.logE(it)
                // Falls back to the translated unknown-server-error text when the failure has no
                // message. The throw ends the coroutine, so onSuccess never runs and the handler
                // shows the toast.
                throw SDKException(it.message ?: text.getTranslatedText(Texts.UNKNOWN_SERVER_ERROR))
            }.onSuccess {
                // If Privonor is not initialized at this point, no offerwall opens and nothing is
                // logged.
                if (Privonor.isInitialized()) {
                    try {
                        activity.startActivity(Privonor.getOfferwallIntent(activity))
                    } catch (e: PrivonorNotInitializedException) {
                        logger.logE(e)
                        // Not rethrown, so an uninitialized SDK only logs and records analytics,
                        // and no toast appears.
                        analytics.logEvent("privonorNotInitialized")
                    } catch (e: PrivonorException) {
                        logger.logE(e)
                        analytics.logEvent("privonorNotAvailableForUser")
                        // A PrivonorException with a message becomes a toast through the handler.
                        // One without a message is only logged and recorded.
                        e.message?.run { throw SDKException(this) }
                    }
                }
            }
        }
    }
}
