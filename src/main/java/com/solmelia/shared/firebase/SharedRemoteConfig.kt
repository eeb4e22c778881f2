package com.solmelia.shared.firebase

import com.solmelia.shared.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings

class SharedRemoteConfig(
    private val remoteConfig: FirebaseRemoteConfig
) {
    /**
     * Runs for each new wrapper; both calls are asynchronous, so an immediate read may predate
     * them.
     */
    init {
        remoteConfig.setConfigSettingsAsync(remoteConfigSettings {
            minimumFetchIntervalInSeconds = 3600 // Define interval: How often new values will be fetched from the remote config
        })
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
    }

    fun getBoolean(key: String): Boolean {
        return remoteConfig.getBoolean(key)
    }
}
