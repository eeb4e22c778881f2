// Stand-in for the Pollfish surveys SDK (com.pollfish.Pollfish, not served): initWith and show. No
// server is reached: showing opens the survey panel (the opened listener fires); no survey is
// completed, so no completion (reward) is reported.
package com.pollfish

import android.app.Activity
import com.pollfish.builder.Params
import com.pollfish.callback.PollfishSurveyCompletedListener
import com.pollfish.callback.SurveyInfo

object Pollfish {
    private var params: Params? = null

    /**
     * The activity is ignored in this stub, while Pollfish attaches its survey panel to it.
     */
    @JvmStatic
    fun initWith(activity: Activity, params: Params) {
        this.params = params
    }

    @JvmStatic
    fun show(activity: Activity) {
        params?.openedListener?.onPollfishOpened()
    }

    /** The SDK's internal step that hands a completed survey to an activity that listens for it. */
    @JvmStatic
    fun a(pollfish: Pollfish?, survey: SurveyInfo?, activity: Activity?) {
        if (survey != null) (activity as? PollfishSurveyCompletedListener)?.onPollfishSurveyCompleted(survey)
    }
}
