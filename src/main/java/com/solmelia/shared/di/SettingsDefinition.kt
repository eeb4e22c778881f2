package com.solmelia.shared.di

import com.russhwolf.settings.Settings

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Koin definition, registered as a single.
val SettingsDefinition: Scope.(ParametersHolder) -> Settings = { Settings() }
