/*
 * Bridges the IronSource mediation SDK into the shared partner-SDK contract. createClickParam maps
 * a logic parameter to one of two marker objects, checkIfCanHandleClick accepts only those
 * markers, and showPartnerScreen opens the offerwall or a rewarded video for them. initWithUserID
 * must run first: it sets the user ID, initializes the SDK and registers the offerwall listener
 * that reports opening and closing through sdkActionStarted and sdkActionEnded.
 */
package com.solmelia.androidApp.sdks

import android.app.Activity
import com.solmelia.androidApp.R
import com.solmelia.androidApp.util.ActivityLifecycleAdapter
import com.solmelia.shared.Analytics
import com.solmelia.shared.network.model.response.UserResponse
import com.solmelia.shared.sdk.ExternalPartnerSdk
import com.solmelia.shared.util.Logger
import com.ironsource.adapters.supersonicads.SupersonicConfig
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.OfferwallListener

class IronSourceSDK(analytics: Analytics, logger: Logger) :
    ExternalPartnerSdk(analytics, logger, ExternalPartnerSdk.Type.SDK, arrayOf("ironsource", "ironsourcevideo")),
    ActivityLifecycleAdapter {

    object IronSourceOfferwall

    object IronSourceVideo

    override fun checkIfCanHandleClick(params: Any): Boolean =
        params == IronSourceOfferwall || params == IronSourceVideo

    /**
     * Any other value, including null, falls back to the offerwall, so "ironsourcevideo" is the
     * only parameter that produces a video click.
     */
    override fun createClickParam(logicType: String, logicParam: String?): Any = when (logicParam) {
        "ironsourcevideo" -> IronSourceVideo
        "ironsource" -> IronSourceOfferwall
        else -> IronSourceOfferwall
    }

    override fun initWithUserID(user: UserResponse.User, activity: Activity) {
        // The user ID is set before init so the SDK starts with the ID already attached.
        IronSource.setUserId(user.id.toString())
        IronSource.init(activity, "YOUR_IRONSOURCE_APP_KEY")
        SupersonicConfig.getConfigObj().setClientSideCallbacks(false)
        IronSource.setOfferwallListener(object : OfferwallListener {
            override fun onGetOfferwallCreditsFailed(error: IronSourceError?) = Unit
            override fun onOfferwallClosed() {
                sdkActionEnded(Action.OFFERWALL)
            }

            override fun onOfferwallOpened() {
                sdkActionStarted(Action.OFFERWALL)
            }

            override fun onOfferwallShowFailed(p0: IronSourceError?) = Unit
            override fun onOfferwallAvailable(p0: Boolean) = Unit
            // Returns true for every credit event without reading the amounts.
            override fun onOfferwallAdCredited(p0: Int, p1: Int, p2: Boolean): Boolean = true
        })
    }

    override fun showPartnerScreen(activity: Activity, params: Any) {
        // A params value that is neither marker matches no branch and shows nothing. An
        // unavailable offer throws SDKException with the localized not-ready message for the
        // caller to handle.
        when (params) {
            is IronSourceOfferwall -> {
                if (IronSource.isOfferwallAvailable()) {
                    IronSource.showOfferwall()
                } else {
                    throw SDKException(activity.getString(R.string.content_not_ready))
                }
            }

            is IronSourceVideo -> {
                if (IronSource.isRewardedVideoAvailable()) {
                    IronSource.showRewardedVideo()
                } else {
                    throw SDKException(activity.getString(R.string.content_not_ready))
                }
            }
        }
    }
}
