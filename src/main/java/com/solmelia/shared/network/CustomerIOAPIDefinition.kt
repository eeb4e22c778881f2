/*
 * Koin definition factory that builds a CustomerIOAPI with no arguments, ignoring the scope and
 * any passed parameters.
 */
package com.solmelia.shared.network

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CustomerIOAPIDefinition : (Scope, ParametersHolder) -> CustomerIOAPI {
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): CustomerIOAPI =
        CustomerIOAPI(
        )
}
