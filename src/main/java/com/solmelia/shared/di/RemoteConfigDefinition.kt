package com.solmelia.shared.di

import com.solmelia.shared.firebase.SharedFirebase
import com.solmelia.shared.firebase.SharedRemoteConfig

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Koin definition, registered as a single.
val RemoteConfigDefinition: Scope.(ParametersHolder) -> SharedRemoteConfig = {
    get<SharedFirebase>().remoteConfig
}
