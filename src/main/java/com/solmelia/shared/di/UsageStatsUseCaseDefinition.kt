package com.solmelia.shared.di

import com.solmelia.shared.Platform
import com.solmelia.shared.usagestats.UsageStatsUseCase

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Koin definition, registered as a single.
val UsageStatsUseCaseDefinition: Scope.(ParametersHolder) -> UsageStatsUseCase = { UsageStatsUseCase(get<Platform>()) }
