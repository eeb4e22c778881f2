/*
 * Koin definition that builds a HistoryViewModel from two dependencies looked up in the given
 * scope.
 */
package com.solmelia.androidApp.di

import com.solmelia.androidApp.history.HistoryViewModel
import com.solmelia.shared.network.SolmeLiaAPI
import com.solmelia.shared.util.Logger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun HistoryViewModelDefinition(scope: Scope, params: ParametersHolder): HistoryViewModel {
    // Both lookups are by class alone, without qualifier or parameters, and Koin throws if either
    // binding is missing.
    return HistoryViewModel(scope.get(clazz = SolmeLiaAPI::class, qualifier = null, parameters = null), scope.get(clazz = Logger::class, qualifier = null, parameters = null))
}
