/*
 * Connects the AdColony ad SDK to the shared ExternalPartnerSdk flow. Every click parameter it
 * creates is the single AdColonyParams object, and checkIfCanHandleClick accepts only that object.
 * initWithUserID configures AdColony with the user's id and GDPR settings. showPartnerScreen then
 * requests an interstitial: when the request is filled it shows the ad and reports the ad start,
 * and when it is not filled it reports the ad end.
 */
package com.solmelia.androidApp.sdks

import android.app.Activity
import com.adcolony.sdk.AdColony
import com.adcolony.sdk.AdColonyAppOptions
import com.adcolony.sdk.AdColonyInterstitial
import com.adcolony.sdk.AdColonyInterstitialListener
import com.adcolony.sdk.AdColonyZone
import com.solmelia.shared.Analytics
import com.solmelia.shared.network.model.response.UserResponse
import com.solmelia.shared.sdk.ExternalPartnerSdk
import com.solmelia.shared.util.Logger

class ADColonySDK(
    analytics: Analytics,
    logger: Logger
) : ExternalPartnerSdk(
    analytics = analytics,
    logger = logger,
    Type.SDK, arrayOf("adcolony")
) {
    object AdColonyParams

    override fun checkIfCanHandleClick(params: Any): Boolean = params == AdColonyParams

    override fun createClickParam(logicType: String, logicParam: String?): Any = AdColonyParams

    override fun initWithUserID(user: UserResponse.User, activity: Activity) {
        val appOptions = AdColonyAppOptions()
            .setUserID(user.id.toString())
            .setPrivacyFrameworkRequired("GDPR", true)
            .setPrivacyConsentString("GDPR", "1")
        AdColony.configure(activity, appOptions, "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID")
    }

    override fun showPartnerScreen(activity: Activity, params: Any) {
        AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID", object : AdColonyInterstitialListener() {
            override fun onRequestFilled(ad: AdColonyInterstitial?) {
                // The ad start is reported even when the delivered ad is null and nothing was
                // shown.
                ad?.show()
                sdkActionStarted(Action.AD)
            }
            override fun onRequestNotFilled(zone: AdColonyZone?) {
                super.onRequestNotFilled(zone)
                sdkActionEnded(Action.AD)
            }
        })
    }
}
