/*
 * Connects the Fyber offerwall to the partner framework. initWithUserID sets GDPR consent and a US
 * privacy string, then starts Fyber with the user's id and a security token. showPartnerScreen
 * requests an offerwall. If one is available, it reports Action.OFFERWALL started and launches the
 * returned intent. If none is available, it reports the action ended. Request errors are only
 * logged.
 */
package com.solmelia.androidApp.sdks

import android.app.Activity
import android.content.Intent
import com.solmelia.shared.Analytics
import com.solmelia.shared.network.model.response.UserResponse
import com.solmelia.shared.sdk.ExternalPartnerSdk
import com.solmelia.shared.util.Logger
import com.fyber.Fyber
import com.fyber.ads.AdFormat
import com.fyber.requesters.OfferWallRequester
import com.fyber.requesters.RequestCallback
import com.fyber.requesters.RequestError
import com.fyber.user.User

class FyberSDK(
    analytics: Analytics,
    logger: Logger
) : ExternalPartnerSdk(
    analytics, logger, Type.SDK, arrayOf("fyber")
) {
    override fun initWithUserID(user: UserResponse.User, activity: Activity) {
        User.setGdprConsent(true, activity)
        User.setIabUsPrivacyString("1YNN", activity)
        Fyber.with("YOUR_FYBER_APP_ID", activity).withUserId(user.id.toString())
            .withSecurityToken("YOUR_FYBER_SECURITY_TOKEN").start()
    }

    object FyberClick

    /**
     * Only the FyberClick singleton matches; createClickParam ignores its arguments and always
     * returns it.
     */
    override fun checkIfCanHandleClick(params: Any) = params == FyberClick

    override fun createClickParam(logicType: String, logicParam: String?) = FyberClick

    override fun showPartnerScreen(activity: Activity, params: Any) {
        OfferWallRequester.create(object : RequestCallback {
            override fun onAdAvailable(intent: Intent?) {
                // The start is reported before the null check, so it is recorded even when no
                // intent is launched.
                sdkActionStarted(Action.OFFERWALL)
                if (intent != null) {
                    activity.startActivity(intent)
                }
            }

            override fun onAdNotAvailable(adFormat: AdFormat?) {
                // On this path no start was reported first, because no offerwall was shown.
                sdkActionEnded(Action.OFFERWALL)
            }

            override fun onRequestError(exc: RequestError?) {
                // A null error gives an exception with a null message.
                logger.logE(Exception(exc?.description))
            }
        }).request(activity)
    }
}
