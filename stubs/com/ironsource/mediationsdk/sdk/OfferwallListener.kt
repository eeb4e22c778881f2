// Stand-in for IronSource's offerwall callback interface (com.ironsource.mediationsdk.sdk.OfferwallListener, not served).
package com.ironsource.mediationsdk.sdk

import com.ironsource.mediationsdk.logger.IronSourceError

interface OfferwallListener {
    fun onOfferwallAvailable(available: Boolean)
    fun onOfferwallOpened()
    fun onOfferwallShowFailed(error: IronSourceError?)
    fun onOfferwallAdCredited(credits: Int, totalCredits: Int, totalCreditsFlag: Boolean): Boolean
    fun onGetOfferwallCreditsFailed(error: IronSourceError?)
    fun onOfferwallClosed()
}
