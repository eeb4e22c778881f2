/*
 * Koin definition function that builds a new DeeplinkHandler on every call. It resolves both
 * launchers from the given scope and ignores the parameters.
 */
package com.solmelia.androidApp

import com.solmelia.androidApp.deeplink.DeeplinkHandler
import com.solmelia.androidApp.kyc.KycActivity
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DeeplinkHandlerFactory : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // Both launcher types must be registered in the scope, or Koin's get throws.
        return DeeplinkHandler(
            scope.get(MainContainerActivity.Launcher::class),
            scope.get(KycActivity.Launcher::class)
        )
    }

}
