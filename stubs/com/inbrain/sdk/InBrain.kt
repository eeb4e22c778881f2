// Stand-in for the inBrain surveys SDK (com.inbrain.sdk.InBrain, not served): init with the client
// credentials and user, and showSurveys. No server is reached: the surveys open and are closed again
// with no survey taken, so no reward is reported.
package com.inbrain.sdk

import android.app.Activity
import android.content.Context
import com.inbrain.sdk.callback.InBrainCallback
import com.inbrain.sdk.callback.StartSurveysCallback

class InBrain private constructor() {
    private var userId: String? = null
    private var callback: InBrainCallback? = null

    fun showSurveys(activity: Activity, startCallback: StartSurveysCallback) {
        val cb = callback
        if (cb == null || userId == null) {
            startCallback.onFail("inBrain is not initialised")
            return
        }
        startCallback.onSuccess()
        cb.surveysClosed(true, mutableListOf())
    }

    companion object {
        private val instance = InBrain()

        /**
         * The context, clientId, clientSecret and isS2S arguments are ignored in this stub; only
         * the userId and callback are kept.
         */
        @JvmStatic
        fun init(context: Context, clientId: String, clientSecret: String, isS2S: Boolean, userId: String, callback: InBrainCallback) {
            instance.userId = userId
            instance.callback = callback
        }

        @JvmStatic
        fun getInstance(): InBrain = instance
    }
}
