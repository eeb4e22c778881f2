package com.solmelia.shared.di

import com.solmelia.shared.sdk.ExternalPartnerCommon
import com.solmelia.shared.sdk.ExternalPartnerSdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Koin definition, registered as a single.
val ExternalPartnerCommonDefinition: Scope.(ParametersHolder) -> ExternalPartnerCommon = {
    ExternalPartnerCommon(
        get<Array<ExternalPartnerSdk>>()
    )
}
