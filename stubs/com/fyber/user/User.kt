// Stand-in for Fyber's user privacy settings (com.fyber.user.User, not served).
package com.fyber.user

import android.content.Context

object User {
    private var gdprConsent: Boolean? = null
    private var usPrivacy: String? = null

    @JvmStatic
    fun setGdprConsent(consent: Boolean, context: Context) {
        gdprConsent = consent
    }

    @JvmStatic
    fun setIabUsPrivacyString(value: String, context: Context) {
        usPrivacy = value
    }
}
