// Stand-in for the AdColony SDK (com.adcolony.sdk, not served): configure with app options, and
// interstitial requests. No ad server is reached, so a request is never filled (onRequestNotFilled).
package com.adcolony.sdk

import android.app.Activity

object AdColony {
    private var appId: String? = null
    private var zoneIds: List<String> = emptyList()

    @JvmStatic
    fun configure(activity: Activity, options: AdColonyAppOptions, appId: String, vararg zoneIds: String): Boolean {
        this.appId = appId
        this.zoneIds = zoneIds.toList()
        return true
    }

    @JvmStatic
    fun requestInterstitial(zoneId: String, listener: AdColonyInterstitialListener): Boolean {
        if (appId == null || zoneId !in zoneIds) return false
        listener.onRequestNotFilled(AdColonyZone(zoneId))
        return true
    }
}

class AdColonyAppOptions {
    private var userId: String? = null
    private val frameworksRequired = HashMap<String, Boolean>()
    private val consentStrings = HashMap<String, String>()

    fun setUserID(id: String) = apply { userId = id }
    fun setPrivacyFrameworkRequired(framework: String, required: Boolean) = apply { frameworksRequired[framework] = required }
    fun setPrivacyConsentString(framework: String, consent: String) = apply { consentStrings[framework] = consent }
}

abstract class AdColonyInterstitialListener {
    abstract fun onRequestFilled(ad: AdColonyInterstitial?)
    open fun onRequestNotFilled(zone: AdColonyZone?) = Unit
}

class AdColonyInterstitial {
    fun show(): Boolean = false
}

class AdColonyZone(val zoneID: String)
