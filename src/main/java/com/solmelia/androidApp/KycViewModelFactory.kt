/*
 * Koin definition function that creates a new KycViewModel on every call. It takes the API client,
 * translated text and logger from the scope and leaves the parameters unused.
 */
package com.solmelia.androidApp

import com.solmelia.androidApp.kyc.KycViewModel
import com.solmelia.shared.network.SolmeLiaAPI
import com.solmelia.shared.util.Logger
import com.solmelia.shared.util.TranslatedText
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object KycViewModelFactory : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        return KycViewModel(scope.get<SolmeLiaAPI>(), scope.get<TranslatedText>(), scope.get<Logger>())
    }

}
