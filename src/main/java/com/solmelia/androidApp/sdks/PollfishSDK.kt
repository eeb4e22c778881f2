/*
 * Adapts the Pollfish survey SDK to the shared partner-SDK contract, with every click mapped to
 * PollfishParams. initWithUserID builds the full Params once and hands them to Pollfish.initWith.
 * These Params carry the user ID, the gender, and listeners that report SURVEY start on open and
 * SURVEY end on completion. showPartnerScreen then only calls Pollfish.show, so it depends on that
 * init.
 */
package com.solmelia.androidApp.sdks

import android.app.Activity
import com.solmelia.shared.Analytics
import com.solmelia.shared.ext.toGender
import com.solmelia.shared.network.model.response.UserResponse
import com.solmelia.shared.sdk.ExternalPartnerSdk
import com.solmelia.shared.util.Gender
import com.solmelia.shared.util.Logger
import com.pollfish.Pollfish
import com.pollfish.builder.Params
import com.pollfish.builder.UserProperties
import com.pollfish.callback.PollfishOpenedListener
import com.pollfish.callback.PollfishSurveyCompletedListener
import com.pollfish.callback.SurveyInfo

class PollfishSDK(analytics: Analytics, logger: Logger) : ExternalPartnerSdk(
    analytics,
    logger,
    ExternalPartnerSdk.Type.SDK,
    arrayOf("pollfish")
) {
    object PollfishParams

    override fun checkIfCanHandleClick(params: Any): Boolean = params == PollfishParams

    override fun createClickParam(logicType: String, logicParam: String?): Any = PollfishParams

    override fun initWithUserID(user: UserResponse.User, activity: Activity) {
        // The user ID is sent both as the request UUID and as the click ID.
        val params = Params.Builder("YOUR_POLLFISH_API_KEY")
            .requestUUID(user.id.toString())
            .clickId(user.id.toString())
            .releaseMode(true)
            .rewardMode(true)
            .offerwallMode(true)
            .userProperties(
                UserProperties.Builder().gender(
                    when (user.sex?.toGender()) {
                        // A null sex, or one that maps to neither MALE nor FEMALE, falls to OTHER.
                        Gender.MALE -> UserProperties.Gender.MALE
                        Gender.FEMALE -> UserProperties.Gender.FEMALE
                        else -> UserProperties.Gender.OTHER
                    }
                ).build()
            )
            .pollfishSurveyCompletedListener(object : PollfishSurveyCompletedListener {
                // Only completion ends the SURVEY action that was started on open.
                override fun onPollfishSurveyCompleted(survey: SurveyInfo) {
                    sdkActionEnded(Action.SURVEY)
                }
            })
            .pollfishOpenedListener(object : PollfishOpenedListener {
                override fun onPollfishOpened() {
                    sdkActionStarted(Action.SURVEY)
                }
            })
            .build()
        Pollfish.initWith(activity, params)
    }

    override fun showPartnerScreen(activity: Activity, params: Any) {
        Pollfish.show(activity)
    }

}
