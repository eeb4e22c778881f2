/*
 * Koin definition that ignores its scope and parameters and returns a new AppListFragment.Creator
 * on each call.
 */
package com.solmelia.androidApp.di

import com.solmelia.androidApp.applist.AppListFragment
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun AppListCreatorDefinition(scope: Scope, params: ParametersHolder): AppListFragment.Creator {
    return AppListFragment.Creator()
}
