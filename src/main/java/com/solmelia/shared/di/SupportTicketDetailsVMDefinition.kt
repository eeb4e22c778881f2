package com.solmelia.shared.di

import com.solmelia.shared.contact.SupportTicketDetailsVM
import com.solmelia.shared.network.SolmeLiaAPI
import com.solmelia.shared.util.Logger
import com.solmelia.shared.util.TranslatedText

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Koin definition, registered as a factory.
val SupportTicketDetailsVMDefinition: Scope.(ParametersHolder) -> SupportTicketDetailsVM = {
    SupportTicketDetailsVM(
        get<SolmeLiaAPI>(), get<Logger>(), get<TranslatedText>()
    )
}
