/*
 * Supplies a Koin definition function that fetches the system UsageStatsManager from the Android
 * context.
 */
package com.solmelia.androidApp

import android.app.usage.UsageStatsManager
import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class UsageStatsManagerDefinition :
    Function2<Scope, ParametersHolder, UsageStatsManager> {

    /**
     * The parameters holder is ignored.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): UsageStatsManager {
        return scope.androidContext().getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
    }

    companion object {
        /**
         * A single shared instance used as the definition.
         */
        val instance = UsageStatsManagerDefinition()
    }
}
