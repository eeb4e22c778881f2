package com.solmelia.shared.di

import com.solmelia.shared.network.SolmeLiaAPI
import com.solmelia.shared.userdetails.UserDetailsVM
import com.solmelia.shared.util.Logger
import com.solmelia.shared.util.TranslatedText

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Koin definition, registered as a factory.
val UserDetailsVMDefinition: Scope.(ParametersHolder) -> UserDetailsVM = {
    UserDetailsVM(
        get<SolmeLiaAPI>(), get<Logger>(), get<TranslatedText>()
    )
}
