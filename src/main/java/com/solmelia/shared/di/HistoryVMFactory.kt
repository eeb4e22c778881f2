/*
 * Supplies Koin with a HistoryVM made from the translated text, API and logger found in the scope.
 * Any parameters passed are ignored.
 */
package com.solmelia.shared.di

import com.solmelia.shared.history.HistoryVM
import com.solmelia.shared.network.SolmeLiaAPI
import com.solmelia.shared.util.Logger
import com.solmelia.shared.util.TranslatedText

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object HistoryVMFactory : Function2<Scope, ParametersHolder, HistoryVM> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): HistoryVM {
        // The arguments go in the constructor's order: text first, then the API.
        return HistoryVM(
            scope.get<TranslatedText>(),
            scope.get<SolmeLiaAPI>(),
            scope.get<Logger>()
        )
    }
}
