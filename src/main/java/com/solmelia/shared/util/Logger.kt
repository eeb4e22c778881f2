/*
 * Sends user IDs, log messages and caught exceptions to Firebase Crashlytics, fetching its shared
 * instance again on every call.
 */
package com.solmelia.shared.util

import com.google.firebase.crashlytics.FirebaseCrashlytics

class Logger {

    fun addUserID(id: String) {
        FirebaseCrashlytics.getInstance().setUserId(id)
    }

    fun log(message: String) {
        FirebaseCrashlytics.getInstance().log(message)
    }

    fun logE(it: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(it)
    }

}
