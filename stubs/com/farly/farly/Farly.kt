// Stand-in for the Farly offerwall SDK (com.farly.farly.Farly, not served): API key, publisher id and the
// offerwall request MobsuccessSDK shows. No server is reached, so showing the offerwall only checks that
// the SDK was set up; nothing opens and nothing is credited.
package com.farly.farly

import android.app.Activity
import com.farly.farly.model.OfferWallRequest

class Farly private constructor() {
    private var apiKey: String? = null
    private var publisherId: String? = null

    fun setApiKey(apiKey: String): Farly = apply { this.apiKey = apiKey }

    fun setPublisherId(publisherId: String): Farly = apply { this.publisherId = publisherId }

    fun showOfferWall(activity: Activity, request: OfferWallRequest, mode: OfferWallPresentationMode) {
        checkNotNull(apiKey) { "Farly: setApiKey was not called" }
        checkNotNull(publisherId) { "Farly: setPublisherId was not called" }
    }

    enum class OfferWallPresentationMode { WEB_VIEW }

    companion object {
        private val instance = Farly()

        @JvmStatic
        fun getInstance(): Farly = instance
    }
}
