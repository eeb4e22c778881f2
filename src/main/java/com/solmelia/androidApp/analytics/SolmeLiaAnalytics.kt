/*
 * Implements the shared Analytics interface by sending each event, screen and user identity to
 * Customer.io first and then to Firebase Analytics. Push tokens are accepted but have no effect.
 */
package com.solmelia.androidApp.analytics

import android.os.Bundle
import com.solmelia.androidApp.App
import com.solmelia.shared.Analytics
import com.google.firebase.analytics.FirebaseAnalytics
import io.customer.sdk.CustomerIO

class SolmeLiaAnalytics : Analytics {

    /**
     * Read from App.instance when the object is constructed, so App must already exist at that
     * point.
     */
    private val firebaseAnalytics = FirebaseAnalytics.getInstance(App.instance)

    override fun logEvent(event: String, params: Map<String, String>) {
        CustomerIO.instance().track(event, params)

        val bundle = Bundle()
        // Each param is copied into the Bundle as a string under the same key.
        params.forEach { param ->
            bundle.putString(param.key, param.value)
        }

        firebaseAnalytics.logEvent(event, bundle)
    }

    override fun logScreen(screenName: String, screenClass: String) {
        CustomerIO.instance().screen(screenName)

        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass)

        // Firebase receives screens as a SCREEN_VIEW event that carries both the screen name and
        // the screen class.
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    override fun logPushToken(pushToken: String) {
        // Пока ничего не делаем, но метод нужно реализовать
    }

    /**
     * age and sex are accepted but sent to neither service.
     */
    override fun setUserID(userId: String, age: Int, sex: Int) {
        firebaseAnalytics.setUserId(userId)

        CustomerIO.instance().identify(userId)
    }

    override fun setUserProperty(property: Analytics.UserProperty, value: String) {
        // An empty value reaches neither service, so a user with no birthday sets no AGE property.
        if (value.isEmpty()) return

        CustomerIO.instance().setProfileAttributes(
            mapOf(property.name to value)
        )

        firebaseAnalytics.setUserProperty(property.name, value)
    }
}
