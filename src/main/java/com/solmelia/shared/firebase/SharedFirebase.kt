package com.solmelia.shared.firebase

import com.solmelia.shared.R
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig

class SharedFirebase {
    init {
        // Runs once per instance; every SharedRemoteConfig wrapper also reapplies these defaults.
        Firebase.remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
    }

    // A new wrapper is created on every access
    val remoteConfig: SharedRemoteConfig
        get() = SharedRemoteConfig(Firebase.remoteConfig)
}
