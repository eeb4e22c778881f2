package com.solmelia.shared.di

import com.solmelia.shared.Analytics
import com.solmelia.shared.offerwall.PrivonorUseCase
import com.solmelia.shared.util.Logger

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Koin definition, registered as a single.
val PrivonorUseCaseDefinition: Scope.(ParametersHolder) -> PrivonorUseCase = {
    PrivonorUseCase(
        get<Logger>(),
        get<Analytics>()
    )
}
