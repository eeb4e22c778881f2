package com.solmelia.shared.di

import com.solmelia.shared.Analytics
import com.solmelia.shared.MainContainerViewModel
import com.solmelia.shared.applist.AppListViewModel
import com.solmelia.shared.network.SolmeLiaAPI
import com.solmelia.shared.offerwall.PrivonorUseCase
import com.solmelia.shared.runtimes.RuntimeHandler
import com.solmelia.shared.sdk.ExternalPartnerCommon
import com.solmelia.shared.util.Logger
import com.solmelia.shared.util.TranslatedText

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Koin definition, registered as a factory.
val AppListViewModelDefinition: Scope.(ParametersHolder) -> AppListViewModel = {
    AppListViewModel(
        get<SolmeLiaAPI>(),
        get<Logger>(),
        get<TranslatedText>(),
        get<RuntimeHandler>(),
        get<MainContainerViewModel>(),
        get<Analytics>(),
        get<PrivonorUseCase>(),
        get<ExternalPartnerCommon>()
    )
}
