package com.solmelia.shared.di

import com.solmelia.shared.network.SolmeLiaAPI
import com.solmelia.shared.runtimes.RuntimeHandler
import com.solmelia.shared.usagestats.UsageStatsUseCase
import com.solmelia.shared.util.AppSettings
import com.solmelia.shared.util.Logger

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Koin definition, registered as a single.
val RuntimeHandlerDefinition: Scope.(ParametersHolder) -> RuntimeHandler = {
    RuntimeHandler(
        get<Logger>(),
        get<SolmeLiaAPI>(),
        get<UsageStatsUseCase>(),
        get<AppSettings>()
    )
}
