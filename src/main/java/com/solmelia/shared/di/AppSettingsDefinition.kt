package com.solmelia.shared.di

import com.solmelia.shared.util.AppSettings
import com.russhwolf.settings.Settings

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Koin definition, registered as a single.
val AppSettingsDefinition: Scope.(ParametersHolder) -> AppSettings = { AppSettings(get<Settings>()) }
