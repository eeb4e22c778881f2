/*
 * Koin definition returning a new ErrorDialog.Creator per invocation, with no dependencies
 * resolved from the scope.
 */
package com.solmelia.androidApp.di

import com.solmelia.androidApp.dialog.ErrorDialog
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun ErrorDialogCreatorDefinition(scope: Scope, params: ParametersHolder): ErrorDialog.Creator {
    return ErrorDialog.Creator()
}
