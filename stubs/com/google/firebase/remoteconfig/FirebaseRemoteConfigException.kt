// Stand-in for Remote Config's exceptions (firebase-config is not served).
package com.google.firebase.remoteconfig

import com.google.firebase.FirebaseException

open class FirebaseRemoteConfigException(message: String, cause: Throwable? = null) : FirebaseException(message) {
    init {
        cause?.let { initCause(it) }
    }
}

class FirebaseRemoteConfigClientException(message: String, cause: Throwable?) :
    FirebaseRemoteConfigException(message, cause)

class FirebaseRemoteConfigFetchThrottledException(message: String, val throttleEndTimeMillis: Long) :
    FirebaseRemoteConfigException(message)
