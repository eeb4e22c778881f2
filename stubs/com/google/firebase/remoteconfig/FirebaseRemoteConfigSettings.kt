// Stand-in for Firebase Remote Config's settings (com.google.firebase:firebase-config, not served):
// holds the fetch interval it is given.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings private constructor(builder: Builder) {

    val minimumFetchIntervalInSeconds: Long = builder.minimumFetchIntervalInSeconds

    /**
     * The interval here takes negative values, while Remote Config's setter throws
     * IllegalArgumentException for them.
     */
    class Builder {
        /** Remote Config's default is 12 hours. */
        var minimumFetchIntervalInSeconds: Long = 12 * 60 * 60

        fun build(): FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings(this)
    }
}
