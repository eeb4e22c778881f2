package com.solmelia.shared.di

import com.solmelia.shared.Analytics
import com.solmelia.shared.MainContainerViewModel
import com.solmelia.shared.Platform
import com.solmelia.shared.network.SolmeLiaAPI
import com.solmelia.shared.runtimes.RuntimeHandler
import com.solmelia.shared.util.AppSettings
import com.solmelia.shared.util.Logger
import com.solmelia.shared.util.TranslatedText

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Koin definition, registered as a single.
val MainContainerViewModelDefinition: Scope.(ParametersHolder) -> MainContainerViewModel = {
    MainContainerViewModel(
        get<SolmeLiaAPI>(),
        get<Logger>(),
        get<Platform>(),
        get<AppSettings>(),
        get<RuntimeHandler>(),
        get<TranslatedText>(),
        get<Analytics>()
    )
}
