/*
 * Creates RulesListVM for Koin from the scoped API and logger. Runtime parameters are not used.
 */
package com.solmelia.shared.di

import com.solmelia.shared.network.SolmeLiaAPI
import com.solmelia.shared.rules.RulesListVM
import com.solmelia.shared.util.Logger

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object RulesListVMFactory : Function2<Scope, ParametersHolder, RulesListVM> {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): RulesListVM {
        // A missing binding for either dependency makes scope.get throw.
        return RulesListVM(
            scope.get<SolmeLiaAPI>(),
            scope.get<Logger>()
        )
    }
}
