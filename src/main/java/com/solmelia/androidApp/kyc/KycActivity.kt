/*
 * Runs a KYC verification in two parts: a Compose screen driven by KycViewModel's uiState, and a
 * collector of one-shot events from the same view model. The screen first asks the user to verify;
 * answering calls launchShipProFlow or dismissShipProFlow. When a KycDetailsFetched event arrives,
 * its details become three JSON objects (auth, options and verification parameters) that go to the
 * Dallefen SDK. The SDK's response is routed back to the view model as success or failure. Error
 * and dismiss events end the activity, and the error event returns its message in the result
 * intent.
 */
package com.solmelia.androidApp.kyc

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.lifecycleScope
import com.solmelia.androidApp.BaseActivityVM
import com.solmelia.androidApp.compose.SolmeLiaTheme
import com.solmelia.shared.util.Logger
import com.solvania.sdk.Dallefen
import org.json.JSONArray
import org.json.JSONObject
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject

class KycActivity : BaseActivityVM<KycViewModel>() {
    companion object {
        /**
         * Result extra that holds the error text. It is set only on the KycFinishedWithError path,
         * which still reports RESULT_OK.
         */
        const val RESULT_ERROR_MSG_KEY = "errorMsg"
    }
    class Launcher {
        fun createIntent(context: Context): Intent {
            return Intent(context, KycActivity::class.java)
        }

        /**
         * Uses startActivity, so no result comes back. A caller that wants the error extra must
         * start the intent from createIntent for a result itself.
         */
        fun launch(context: Context) {
            val intent = createIntent(context)
            context.startActivity(intent)
        }
    }

    private val logger : Logger by inject()

    override fun createVmInstance(): KycViewModel {
        return getKoinScope().get()
    }

    override fun vmInstanceClass(): Class<KycViewModel> {
        return KycViewModel::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The other branch calls a KycScreenLambda overload with the activity and invokes what it
        // returns.
        setContent {
            val uiState = vm.uiState.collectAsState()
            SolmeLiaTheme {
                // The alert sheet first; once it is answered, the onboarding pager with its error dialog.
                if (uiState.value.showKycAlert) KycScreenLambda(
                    uiState = uiState,
                    onKyc = {
                        vm.launchShipProFlow()
                    },
                    onDismiss = {
                        vm.dismissShipProFlow()
                    }
                ) else KycScreenLambda(uiState, this@KycActivity)()
            }
        }

        // Collection is suspended while the activity is below STARTED, so events are handled only
        // while it is visible.
        lifecycleScope.launchWhenStarted {
            vm.events.collect {
                when (it) {
                    is KycViewModel.Events.KycDetailsFetched -> {
                        val kycDetails = it.kycDetailsResponse

                        // The auth block always uses the basic_auth type with the client id and
                        // secret taken from the fetched details.
                        val authData = JSONObject()
                        authData.put("auth_type","basic_auth")
                        authData.put("client_id", kycDetails.clientId)
                        authData.put("secret_key", kycDetails.secret)


                        val options = JSONObject()
                        options.put("openWebview", kycDetails.openWebview)
                        // async is always false; openWebview, captureEnabled and autoCapture
                        // follow the fetched details.
                        options.put("async", false)
                        options.put("captureEnabled", kycDetails.captureEnabled)
                        options.put("autoCapture", kycDetails.autoCapture)


                        val verificationParams = JSONObject()
                        verificationParams.put("reference",kycDetails.reference)
                        verificationParams.put("language",kycDetails.language)
                        verificationParams.put("callback_url",kycDetails.callbackUrl)
                        // Each enabled verification type adds its own section, and all sections
                        // share the same proofType. With none enabled, only reference, language
                        // and callback_url are sent.
                        if (kycDetails.isFaceVerification) {
                            val face = JSONObject()
                            face.put("proof", kycDetails.proofType)
                            verificationParams.put("face", face)
                        }
                        if (kycDetails.isDocumentVerification) {
                            // documents is parsed as a JSON object string; null or empty becomes
                            // {} so the section holds just proof. Text that is not a JSON object
                            // makes the constructor throw a JSONException inside the collector.
                            val document = JSONObject(it.kycDetailsResponse.documents.orEmpty().ifEmpty { "{}" })
                            document.put("proof", kycDetails.proofType)
                            verificationParams.put("document", document)
                        }
                        if (kycDetails.isAddressVerification) {
                            val addressKeys = kycDetails.addressTypes
                            val address = JSONObject()
                            address.put("proof", kycDetails.proofType)
                            // addressTypes becomes a JSON array under supported_types.
                            address.put("supported_types",JSONArray(addressKeys))
                            verificationParams.put("address",address)
                        }
                        val dallefen = Dallefen.getInstance()

                        // Call dallefenVerification Function to start the verification process
                        dallefen.dallefenVerification(verificationParams, authData, options, this@KycActivity, { responseSet ->
                            logger.log("Dallefen response : $responseSet")
                            // Only an event value equal to verification.accepted counts as
                            // success. Any other event, or a missing one, sends the full response
                            // to onKycFailed.
                            if (responseSet["event"] == "verification.accepted") vm.onKycSuccess(responseSet) else vm.onKycFailed(responseSet)
                        })
                    }
                    is KycViewModel.Events.KycFinishedWithError -> {
                        val errorResultIntent = Intent().also { intent -> intent.putExtra(RESULT_ERROR_MSG_KEY, it.errorMessage) }
                        this@KycActivity.setResult(Activity.RESULT_OK, errorResultIntent)
                        this@KycActivity.finish()
                    }
                    is KycViewModel.Events.KycDismissed -> this@KycActivity.finish()
                    else -> {}
                }
            }
        }
    }
}
