/*
 * Connects the ayeT-Studios offerwall to the partner framework. initWithUserID initialises the SDK
 * with the application and the user's id as a string, and showPartnerScreen opens the offerwall.
 */
package com.solmelia.androidApp.sdks

import android.app.Activity
import com.solmelia.shared.Analytics
import com.solmelia.shared.network.model.response.UserResponse
import com.solmelia.shared.sdk.ExternalPartnerSdk
import com.solmelia.shared.util.Logger
import com.ayetstudios.publishersdk.AyetSdk

class AyetStudiosSDK(analytics: Analytics, logger: Logger)
    : ExternalPartnerSdk(analytics, logger, Type.SDK, arrayOf("ayet2")) {

    override fun initWithUserID(user: UserResponse.User, activity: Activity) {
        AyetSdk.init(activity.application, user.id.toString())
    }

    object AyetParam

    override fun checkIfCanHandleClick(params: Any) = params == AyetParam

    override fun createClickParam(logicType: String, logicParam: String?) = AyetParam

    override fun showPartnerScreen(activity: Activity, params: Any) {
        // If the SDK was never initialised, a click does nothing and reports no error.
        if(AyetSdk.isInitialized()) {
            AyetSdk.showOfferwall(activity.application, "Offerwall")
        }
    }
}
