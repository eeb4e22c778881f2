/*
 * Builds a new MoreFragment.Creator for Koin on each call; the scope and parameters are ignored.
 */
package com.solmelia.androidApp.di

import com.solmelia.androidApp.more.MoreFragment
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun MoreCreatorDefinition(scope: Scope, params: ParametersHolder): MoreFragment.Creator {
    return MoreFragment.Creator()
}
