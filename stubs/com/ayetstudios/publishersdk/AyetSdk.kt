// Stand-in for the ayeT-Studios publisher SDK (com.ayetstudios.publishersdk.AyetSdk, not served): init
// with the user, and the offerwall. No server is reached, so the offerwall has nothing to open.
package com.ayetstudios.publishersdk

import android.app.Application

object AyetSdk {
    private var userId: String? = null

    @JvmStatic
    fun init(application: Application, externalIdentifier: String) {
        userId = externalIdentifier
    }

    @JvmStatic
    fun isInitialized(): Boolean = userId != null

    @JvmStatic
    fun showOfferwall(application: Application, adSlotName: String) {
        check(isInitialized()) { "AyetSdk.init was not called" }
    }
}
