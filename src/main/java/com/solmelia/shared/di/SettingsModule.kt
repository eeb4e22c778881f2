/*
 * Registers the Settings store and the app settings object as Koin singletons.
 */
package com.solmelia.shared.di

import com.solmelia.shared.util.AppSettings
import com.russhwolf.settings.Settings
import org.koin.dsl.module

val settingsModule = module {
    single<Settings>(definition = SettingsDefinition)
    single(definition = AppSettingsDefinition)
}
