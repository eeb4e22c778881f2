package com.solmelia.shared.di

import com.solmelia.shared.contact.ContactVM
import com.solmelia.shared.network.SolmeLiaAPI
import com.solmelia.shared.util.Logger
import com.solmelia.shared.util.TranslatedText

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Koin definition, registered as a factory.
val ContactVMDefinition: Scope.(ParametersHolder) -> ContactVM = {
    ContactVM(
        get<SolmeLiaAPI>(), get<Logger>(), get<TranslatedText>()
    )
}
