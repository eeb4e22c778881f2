// Stand-in for Fyber's offerwall request (com.fyber.requesters, not served). No server is reached: a
// request before Fyber.start() fails, and after it there is no offer to show (onAdNotAvailable).
package com.fyber.requesters

import android.content.Context
import android.content.Intent
import com.fyber.Fyber
import com.fyber.ads.AdFormat

class OfferWallRequester private constructor(private val callback: RequestCallback) {

    fun request(context: Context) {
        if (Fyber.started == null) {
            callback.onRequestError(RequestError("Fyber SDK was not started"))
        } else {
            callback.onAdNotAvailable(AdFormat.OFFER_WALL)
        }
    }

    companion object {
        @JvmStatic
        fun create(callback: RequestCallback): OfferWallRequester = OfferWallRequester(callback)
    }
}

interface RequestCallback {
    fun onAdAvailable(intent: Intent?)
    fun onAdNotAvailable(adFormat: AdFormat?)
    fun onRequestError(exc: RequestError?)
}

class RequestError(val description: String?)
