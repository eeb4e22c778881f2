/*
 * Koin definition function that builds a new ProfileViewModel on every call. It resolves the API
 * client and logger from the scope and ignores the parameters.
 */
package com.solmelia.androidApp

import com.solmelia.androidApp.profile.ProfileViewModel
import com.solmelia.shared.network.SolmeLiaAPI
import com.solmelia.shared.util.Logger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ProfileViewModelFactory : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        return ProfileViewModel(scope.get<SolmeLiaAPI>(), scope.get<Logger>())
    }

}
