/*
 * Koin definition creating a RuleReadonlyDialogFragment.Creator per invocation; no dependencies
 * come from the scope or parameters.
 */
package com.solmelia.androidApp.di

import com.solmelia.androidApp.dialog.rules.RuleReadonlyDialogFragment
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun RuleReadonlyDialogCreatorDefinition(scope: Scope, params: ParametersHolder): RuleReadonlyDialogFragment.Creator {
    return RuleReadonlyDialogFragment.Creator()
}
