/*
 * Koin definition producing a fresh HistoryFragment.Creator each time, with both arguments left
 * unused.
 */
package com.solmelia.androidApp.di

import com.solmelia.androidApp.history.HistoryFragment
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun HistoryCreatorDefinition(scope: Scope, params: ParametersHolder): HistoryFragment.Creator {
    return HistoryFragment.Creator()
}
