/*
 * Connects inBrain surveys to the partner framework. initWithUserID initialises InBrain on the UI
 * thread with the user's id and an InbrainSurveyCallback. showPartnerScreen opens the survey list.
 * It reports Action.SURVEY started on success and logs an analytics event on failure. The matching
 * end comes from InbrainSurveyCallback when the surveys close.
 */
package com.solmelia.androidApp.sdks

import android.app.Activity
import com.solmelia.shared.Analytics
import com.solmelia.shared.network.model.response.UserResponse
import com.solmelia.shared.sdk.ExternalPartnerSdk
import com.solmelia.shared.util.Logger
import com.inbrain.sdk.InBrain
import com.inbrain.sdk.callback.StartSurveysCallback

class InbrainSDK(
    analytics: Analytics,
    logger: Logger) : ExternalPartnerSdk(
    analytics, logger, Type.SDK, arrayOf("inbrain")
) {
    override fun initWithUserID(user: UserResponse.User, activity: Activity) {
        // Initialisation is posted to the UI thread, so initWithUserID may be called from a
        // background thread.
        activity.runOnUiThread {
            activity.let {
                InBrain.init(
                    it,
                    "YOUR_INBRAIN_CLIENT_ID",
                    "YOUR_INBRAIN_CLIENT_SECRET",
                    false,
                    user.id.toString(),
                    InbrainSurveyCallback(this)
                )
            }
        }
    }


    object InBrainParam

    override fun checkIfCanHandleClick(params: Any) = params == InBrainParam

    override fun createClickParam(logicType: String, logicParam: String?) = InBrainParam

    override fun showPartnerScreen(activity: Activity, params: Any) {
        // This uses the instance set up by InBrain.init in initWithUserID.
        InBrain.getInstance().showSurveys(activity, object : StartSurveysCallback {
            override fun onSuccess() {
                sdkActionStarted(Action.SURVEY)
            }

            override fun onFail(reason: String?) {
                // The failure reason is dropped, and no SURVEY action is started for a failed
                // show.
                analytics.logEvent("inbrainShowFailed")
            }
        })
    }
}
