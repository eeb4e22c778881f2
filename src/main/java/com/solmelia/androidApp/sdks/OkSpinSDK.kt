/*
 * Hooks the OkSpin SDK into the shared partner-SDK contract, with every click mapped to
 * OkSpinParam. initWithUserID registers a listener before initializing the SDK, so init results
 * reach that listener. The listener logs every reported error and turns offerwall and GSpace open
 * and close events into OFFERWALL start and end actions. showPartnerScreen opens the fixed GSpace
 * placement only when it is ready.
 */
package com.solmelia.androidApp.sdks

import android.app.Activity
import com.solmelia.shared.Analytics
import com.solmelia.shared.network.model.response.UserResponse
import com.solmelia.shared.sdk.ExternalPartnerSdk
import com.solmelia.shared.util.Logger
import com.spin.ok.gp.OkSpin
import com.spin.ok.gp.utils.Error

class OkSpinSDK(analytics: Analytics, logger: Logger) :
    ExternalPartnerSdk(analytics, logger, ExternalPartnerSdk.Type.SDK, arrayOf("okspin")) {

    object OkSpinParam

    override fun checkIfCanHandleClick(params: Any): Boolean = params == OkSpinParam

    override fun createClickParam(logicType: String, logicParam: String?): Any = OkSpinParam

    override fun initWithUserID(user: UserResponse.User, activity: Activity) {
        OkSpin.debug(false)
        // The listener is replaced on every call, so only the latest registration receives events.
        OkSpin.setListener(object : OkSpin.SpinListener {
            override fun onInitSuccess() = Unit
            // A non-null error is wrapped in an Exception carrying the SDK message and logged; a
            // null error does nothing.
            override fun onInitFailed(err: Error?) = err?.let {
                logger.logE(Exception(err.msg))
            } ?: Unit

            override fun onOfferWallOpen(p0: String?) {
                sdkActionStarted(Action.OFFERWALL)
            }

            override fun onOfferWallOpenFailed(p0: String?, err: Error?) = err?.let {
                logger.logE(Exception(err.msg))
            } ?: Unit

            override fun onOfferWallClose(p0: String?) {
                sdkActionEnded(Action.OFFERWALL)
            }

            override fun onIconLoadFailed(p0: String?, err: Error?) = err?.let {
                logger.logE(Exception(err.msg))
            } ?: Unit

            override fun onIconReady(p0: String?) = Unit
            override fun onIconShowFailed(p0: String?, err: Error?) = err?.let {
                logger.logE(Exception(err.msg))
            } ?: Unit

            override fun onIconClick(p0: String?) = Unit
            override fun onUserInteraction(p0: String?, p1: String?) = Unit
            override fun onGSpaceOpenFailed(p0: String?, err: Error?) = err?.let {
                logger.logE(Exception(err.msg))
            } ?: Unit

            // Opening a GSpace counts as the same OFFERWALL action as the offerwall itself.
            override fun onGSpaceOpen(p0: String?) {
                sdkActionStarted(Action.OFFERWALL)
            }

            override fun onInteractiveOpen(p0: String?) = Unit
            override fun onInteractiveOpenFailed(p0: String?, p1: Error?) = Unit
            override fun onInteractiveClose(p0: String?) = Unit
            override fun onGSpaceClose(p0: String?) {
                sdkActionEnded(Action.OFFERWALL)
            }
        })

        // The isInit guard keeps repeated calls from initializing twice, and the user ID is set
        // only on that first pass.
        if (OkSpin.isInit().not()) {
            OkSpin.initSDK("YOUR_OKSPIN_APP_KEY")
            OkSpin.setUserId(user.id.toString())
        }
    }

    override fun showPartnerScreen(activity: Activity, params: Any) {
        // If the placement is not ready, nothing opens and no exception is thrown.
        if (OkSpin.isGSpaceReady("9625")) {
            OkSpin.openGSpace("9625")
        }
    }
}
