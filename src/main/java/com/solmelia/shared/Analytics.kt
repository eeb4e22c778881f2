/*
 * Declares the analytics calls that screens and view models make, leaving where the events go to
 * the implementation.
 */
package com.solmelia.shared

/**
 * The app's analytics; SolmeLiaAnalytics sends each call to Firebase and Customer.io.
 */
interface Analytics {

    /**
     * params defaults to an empty map, so an event name alone is enough.
     */
    fun logEvent(event: String, params: Map<String, String> = emptyMap())

    fun logScreen(screenName: String, screenClass: String)

    fun logPushToken(pushToken: String)

    fun setUserID(userId: String, age: Int, sex: Int)

    fun setUserProperty(property: UserProperty, value: String)

    enum class UserProperty { AGE, SEX }
}
