package com.solmelia.shared.di

import com.solmelia.shared.uiDispatcher

import kotlinx.coroutines.CoroutineScope

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Koin definition, registered as a factory.
val UiCoroutineScopeDefinition: Scope.(ParametersHolder) -> CoroutineScope = { CoroutineScope(uiDispatcher) }
