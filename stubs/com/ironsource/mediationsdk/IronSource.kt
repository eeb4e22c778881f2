// Stand-in for the IronSource mediation SDK's facade (com.ironsource.mediationsdk.IronSource, not served):
// the offerwall and rewarded-video calls IronSourceSDK makes. No ad network is reached: the offerwall is
// the stand-in's own (opened, then closed at once), and there is never a rewarded video to show.
package com.ironsource.mediationsdk

import android.app.Activity
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.OfferwallListener

object IronSource {
    private var userId: String? = null
    private var appKey: String? = null
    private var offerwallListener: OfferwallListener? = null

    /** Whether the offerwall has offers to show; the real SDK learns it from its servers. Tests set it. */
    @JvmStatic
    var offerwallInventory: Boolean = true

    @JvmStatic
    fun setUserId(userId: String) {
        this.userId = userId
    }

    @JvmStatic
    fun init(activity: Activity, appKey: String) {
        this.appKey = appKey.takeIf { it.isNotBlank() }
        offerwallListener?.onOfferwallAvailable(isOfferwallAvailable())
    }

    @JvmStatic
    fun setOfferwallListener(listener: OfferwallListener) {
        offerwallListener = listener
        listener.onOfferwallAvailable(isOfferwallAvailable())
    }

    @JvmStatic
    fun isOfferwallAvailable(): Boolean = appKey != null && userId != null && offerwallInventory

    /** Opens the offerwall; the stand-in's has nothing to do, so it closes again without crediting anything. */
    @JvmStatic
    fun showOfferwall() {
        val listener = offerwallListener ?: return
        if (!isOfferwallAvailable()) {
            listener.onOfferwallShowFailed(IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW, "Offerwall is not available"))
            return
        }
        listener.onOfferwallOpened()
        listener.onOfferwallClosed()
    }

    @JvmStatic
    fun isRewardedVideoAvailable(): Boolean = false

    @JvmStatic
    fun showRewardedVideo() = Unit
}
