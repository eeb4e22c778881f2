/*
 * Connects AppLovin MAX rewarded ads to the partner framework. initWithUserID tags the AppLovin
 * instance with the user's id and starts the SDK. showPartnerScreen creates, loads and shows a
 * rewarded ad, with this object as its listener. The listener turns the ad being displayed and
 * hidden into sdkActionStarted and sdkActionEnded calls for Action.AD.
 */
package com.solmelia.androidApp.sdks

import android.app.Activity
import com.solmelia.shared.Analytics
import com.solmelia.shared.network.model.response.UserResponse
import com.solmelia.shared.sdk.ExternalPartnerSdk
import com.solmelia.shared.util.Logger
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinSdk

class AppLovinSDK(
    analytics: Analytics,
    logger: Logger
) : ExternalPartnerSdk(
    analytics, logger, Type.SDK, arrayOf("applovin")
),
    MaxRewardedAdListener {
    /**
     * Replaced on each showPartnerScreen call; onAdLoaded shows the ad through this field.
     */
    private var rewardedAd: MaxRewardedAd? = null
    override fun initWithUserID(user: UserResponse.User, activity: Activity) {
        val appLovin = AppLovinSdk.getInstance(activity)
        appLovin.userIdentifier = user.id.toString()
        appLovin.mediationProvider = "max"
        AppLovinSdk.initializeSdk(activity) {

        }
    }

    object AppLovinParam

    /**
     * Only the AppLovinParam singleton matches, and createClickParam always returns it whatever
     * logicType and logicParam are.
     */
    override fun checkIfCanHandleClick(params: Any) = params == AppLovinParam

    override fun createClickParam(logicType: String, logicParam: String?) = AppLovinParam
    override fun showPartnerScreen(activity: Activity, params: Any) {
        rewardedAd =
            MaxRewardedAd.getInstance("YOUR_APPLOVIN_AD_UNIT_ID", activity)
        // The listener is set before loadAd so that onAdLoaded can show the ad once loading
        // finishes.
        rewardedAd?.setListener(this)
        rewardedAd?.loadAd()
        // Shows the ad at once only if it is already ready; otherwise onAdLoaded shows it later.
        if(rewardedAd?.isReady == true){
            rewardedAd?.showAd()
        }
    }

    // The ad is shown as soon as it has finished loading.
    override fun onAdLoaded(ad: MaxAd) {
        rewardedAd?.showAd()
    }

    /**
     * Display starts the AD action and onAdHidden ends it, so each shown ad counts as one action.
     */
    override fun onAdDisplayed(ad: MaxAd) = onRewardedVideoStarted(ad)

    override fun onAdHidden(ad: MaxAd) {
        onRewardedVideoCompleted(ad)
    }

    override fun onAdClicked(ad: MaxAd) {
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
    }

    fun onRewardedVideoStarted(ad: MaxAd?) {
        sdkActionStarted(Action.AD)
    }

    fun onRewardedVideoCompleted(ad: MaxAd?) {
        sdkActionEnded(Action.AD)
    }

    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
    }
}
