/*
 * Builds a fresh VerifyPaypalDialog.Creator for Koin each time it runs; the scope and parameters
 * go unused.
 */
package com.solmelia.androidApp.di

import com.solmelia.androidApp.paypal.VerifyPaypalDialog
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun VerifyPaypalCreatorDefinition(scope: Scope, params: ParametersHolder): VerifyPaypalDialog.Creator {
    return VerifyPaypalDialog.Creator()
}
