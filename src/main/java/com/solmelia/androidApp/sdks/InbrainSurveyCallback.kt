/*
 * Receives inBrain events for InbrainSDK. Closing the surveys ends the SURVEY action that
 * showPartnerScreen started.
 */
package com.solmelia.androidApp.sdks

import com.solmelia.shared.sdk.ExternalPartnerSdk
import com.inbrain.sdk.callback.InBrainCallback
import com.inbrain.sdk.model.InBrainSurveyReward
import com.inbrain.sdk.model.Reward

internal class InbrainSurveyCallback(private val sdk: InbrainSDK) : InBrainCallback {

    override fun didReceiveInBrainRewards(rewards: MutableList<Reward>?): Boolean {
        // Returns true for every reward list, including null or empty ones.
        return true
    }

    override fun surveysClosed(
        byWebView: Boolean,
        surveyRewards: MutableList<InBrainSurveyReward>?
    ) {
        sdk.sdkActionEnded(ExternalPartnerSdk.Action.SURVEY)
    }
}
