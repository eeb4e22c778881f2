package com.solmelia.shared.di

import com.solmelia.shared.Analytics
import com.solmelia.shared.login.LoginViewModel
import com.solmelia.shared.network.SolmeLiaAPI
import com.solmelia.shared.util.AppSettings
import com.solmelia.shared.util.Logger
import com.solmelia.shared.util.TranslatedText

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Koin definition, registered as a factory.
val LoginViewModelDefinition: Scope.(ParametersHolder) -> LoginViewModel = {
    LoginViewModel(
        get<SolmeLiaAPI>(), get<AppSettings>(), get<Logger>(), get<Analytics>(), get<TranslatedText>()
    )
}
