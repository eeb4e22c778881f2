/*
 * Supplies a new HighLightTaskFragment.Creator to Koin per call; neither the scope nor the
 * parameters are read.
 */
package com.solmelia.androidApp.di

import com.solmelia.androidApp.applist.HighLightTaskFragment
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun HighLightTaskCreatorDefinition(scope: Scope, params: ParametersHolder): HighLightTaskFragment.Creator {
    return HighLightTaskFragment.Creator()
}
