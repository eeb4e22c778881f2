/*
 * Builds the cashout view model for Koin by resolving all six of its dependencies from the scope
 * it is given. The parameters holder is ignored.
 */
package com.solmelia.shared.di

import com.solmelia.shared.Analytics
import com.solmelia.shared.MainContainerViewModel
import com.solmelia.shared.cashout.CashoutViewModel
import com.solmelia.shared.network.SolmeLiaAPI
import com.solmelia.shared.util.AppSettings
import com.solmelia.shared.util.Logger
import com.solmelia.shared.util.TranslatedText

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CashoutVMFactory : Function2<Scope, ParametersHolder, CashoutViewModel> {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): CashoutViewModel {
        // The arguments are positional and follow the constructor's order, so two dependencies
        // swapped here will not fit. A dependency with no binding makes scope.get throw.
        return CashoutViewModel(
            scope.get<SolmeLiaAPI>(),
            scope.get<TranslatedText>(),
            scope.get<Logger>(),
            scope.get<MainContainerViewModel>(),
            scope.get<AppSettings>(),
            scope.get<Analytics>()
        )
    }
}
