// Stand-in for inBrain's callback interfaces (com.inbrain.sdk.callback, not served).
package com.inbrain.sdk.callback

import com.inbrain.sdk.model.InBrainSurveyReward
import com.inbrain.sdk.model.Reward

interface StartSurveysCallback {
    fun onSuccess()
    fun onFail(reason: String?)
}

interface InBrainCallback {
    fun didReceiveInBrainRewards(rewards: MutableList<Reward>?): Boolean
    fun surveysClosed(byWebView: Boolean, surveyRewards: MutableList<InBrainSurveyReward>?)
}
