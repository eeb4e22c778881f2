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
        const val RESULT_ERROR_MSG_KEY = "errorMsg"
    }
    class Launcher {
        fun createIntent(context: Context): Intent {
            return Intent(context, KycActivity::class.java)
        }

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

        lifecycleScope.launchWhenStarted {
            vm.events.collect {
                when (it) {
                    is KycViewModel.Events.KycDetailsFetched -> {
                        val detailsMap = it.kycDetailsResponse

                        val auth_data = JSONObject()
                        auth_data.put("auth_type","basic_auth")
                        auth_data.put("client_id", detailsMap.clientId)
                        auth_data.put("secret_key", detailsMap.secret)


                        val options = JSONObject()
                        options.put("openWebview", detailsMap.openWebview)
                        options.put("async", false)
                        options.put("captureEnabled", detailsMap.captureEnabled)
                        options.put("autoCapture", detailsMap.autoCapture)


                        val verificationParams = JSONObject()
                        verificationParams.put("reference",detailsMap.reference)
                        verificationParams.put("language",detailsMap.language)
                        verificationParams.put("callback_url",detailsMap.callbackUrl)
                        if (detailsMap.isFaceVerification) {
                            val face = JSONObject()
                            face.put("proof", detailsMap.proofType)
                            verificationParams.put("face", face)
                        }
                        if (detailsMap.isDocumentVerification) {
                            val document = JSONObject(it.kycDetailsResponse.documents.orEmpty().ifEmpty { "{}" })
                            document.put("proof", detailsMap.proofType)
                            verificationParams.put("document", document)
                        }
                        if (detailsMap.isAddressVerification) {
                            val address_keys = detailsMap.addressTypes
                            val address = JSONObject()
                            address.put("proof", detailsMap.proofType)
                            address.put("supported_types",JSONArray(address_keys))
                            verificationParams.put("address",address)
                        }
                        val dallefen = Dallefen.getInstance()

                        // Call dallefenVerification Function to start the verification process
                        dallefen.dallefenVerification(verificationParams, auth_data, options, this@KycActivity, { responseSet ->
                            logger.log("Dallefen response : $responseSet")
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
