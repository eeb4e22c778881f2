package com.solmelia.shared.di

import com.solmelia.shared.defaultDispatcher

import kotlinx.coroutines.CoroutineScope

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Koin definition, registered as a factory.
val DefaultCoroutineScopeDefinition: Scope.(ParametersHolder) -> CoroutineScope = { CoroutineScope(defaultDispatcher) }
