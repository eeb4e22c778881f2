/*
 * Koin definition producing a fresh RulesListFragment.Creator each time, with both arguments
 * unused.
 */
package com.solmelia.androidApp.di

import com.solmelia.androidApp.rules.RulesListFragment
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun RulesListCreatorDefinition(scope: Scope, params: ParametersHolder): RulesListFragment.Creator {
    return RulesListFragment.Creator()
}
