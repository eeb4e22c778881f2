package com.solmelia.shared.di

import com.solmelia.shared.firebase.SharedFirebase

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Koin definition, registered as a single.
val SharedFirebaseDefinition: Scope.(ParametersHolder) -> SharedFirebase = { SharedFirebase() }
