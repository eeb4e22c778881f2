package com.solmelia.shared.di

import com.solmelia.shared.Analytics
import com.solmelia.shared.network.SolmeLiaAPI
import com.solmelia.shared.rules.RulesVM
import com.solmelia.shared.util.Logger
import com.solmelia.shared.util.TranslatedText

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Koin definition, registered as a factory.
val RulesVMDefinition: Scope.(ParametersHolder) -> RulesVM = {
    RulesVM(
        get<SolmeLiaAPI>(),
        get<Logger>(),
        get<Analytics>(),
        get<TranslatedText>()
    )
}
