package com.solmelia.androidApp

import com.solmelia.androidApp.analytics.SolmeLiaAnalytics
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AnalyticsFactory : (Scope, ParametersHolder) -> Any {

    /**
     * Ignores scope and parameters; every call builds a new SolmeLiaAnalytics.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        return SolmeLiaAnalytics()
    }

}
