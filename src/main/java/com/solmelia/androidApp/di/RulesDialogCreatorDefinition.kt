/*
 * Returns a new RulesDialogFragment.Creator for Koin on each call, ignoring the scope and the
 * parameters.
 */
package com.solmelia.androidApp.di

import com.solmelia.androidApp.dialog.rules.RulesDialogFragment
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun RulesDialogCreatorDefinition(scope: Scope, params: ParametersHolder): RulesDialogFragment.Creator {
    return RulesDialogFragment.Creator()
}
