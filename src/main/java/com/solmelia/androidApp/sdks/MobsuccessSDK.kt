/*
 * Connects the Farly offerwall to the shared partner-SDK contract, with every click mapped to the
 * single MobsuccessParam marker. initWithUserID stores the user and configures the Farly
 * singleton. showPartnerScreen later reads that stored user to build the offerwall request and
 * opens it in a web view, so it relies on init having run first.
 */
package com.solmelia.androidApp.sdks

import android.app.Activity
import com.solmelia.androidApp.util.ActivityLifecycleAdapter
import com.solmelia.shared.Analytics
import com.solmelia.shared.ext.toGender
import com.solmelia.shared.network.model.response.UserResponse
import com.solmelia.shared.sdk.ExternalPartnerSdk
import com.solmelia.shared.util.Gender
import com.solmelia.shared.util.Logger
import com.farly.farly.Farly
import com.farly.farly.model.OfferWallRequestBuilder

class MobsuccessSDK(analytics: Analytics, logger: Logger) :
    ExternalPartnerSdk(analytics, logger, ExternalPartnerSdk.Type.SDK, arrayOf("mobsuccess")), ActivityLifecycleAdapter {

    object MobsuccessParam

    override fun checkIfCanHandleClick(params: Any): Boolean = params == MobsuccessParam

    override fun createClickParam(logicType: String, logicParam: String?): Any = MobsuccessParam

    /**
     * Set only by initWithUserID and null until then.
     */
    var user: UserResponse.User? = null

    override fun initWithUserID(user: UserResponse.User, activity: Activity) {
        this.user = user
        Farly.getInstance()
            .setApiKey("gZ`TUd-_-[i,b4UQ>Xb#ivq?2I{(vSL~NchlB_d9O~xRU7P|Nw#:RJq1<N^Jr)]-")
            .setPublisherId("YOUR_FARLY_PUBLISHER_ID")
    }

    override fun showPartnerScreen(activity: Activity, params: Any) {
        val offerWallRequestBuilder = OfferWallRequestBuilder()
        offerWallRequestBuilder.setUserAge(user?.birthday)
        offerWallRequestBuilder.setUserId(user?.id.toString())
        // Gender is set only when the user's sex maps to a Gender. FEMALE becomes Farly's FEMALE,
        // and every other mapped value becomes MALE.
        user?.sex?.toGender()?.let { userGender ->
            offerWallRequestBuilder.setUserGender(
                if (userGender == Gender.FEMALE) {
                    com.farly.farly.model.Gender.FEMALE
                } else {
                    com.farly.farly.model.Gender.MALE
                }
            )
        }

        Farly.getInstance().showOfferWall(
            activity, offerWallRequestBuilder.build(), Farly.OfferWallPresentationMode.WEB_VIEW
        )
    }
}
