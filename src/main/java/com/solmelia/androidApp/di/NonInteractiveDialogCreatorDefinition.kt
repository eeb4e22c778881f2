/*
 * Koin definition that returns a fresh NonInteractiveDialogFragment.Creator on every call, without
 * touching its scope or parameters.
 */
package com.solmelia.androidApp.di

import com.solmelia.androidApp.dialog.NonInteractiveDialogFragment
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun NonInteractiveDialogCreatorDefinition(scope: Scope, params: ParametersHolder): NonInteractiveDialogFragment.Creator {
    return NonInteractiveDialogFragment.Creator()
}
