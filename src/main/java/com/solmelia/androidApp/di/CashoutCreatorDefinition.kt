/*
 * Supplies Koin with a CashoutFragment.Creator, building a new one on each call and using neither
 * argument.
 */
package com.solmelia.androidApp.di

import com.solmelia.androidApp.cashout.CashoutFragment
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun CashoutCreatorDefinition(scope: Scope, params: ParametersHolder): CashoutFragment.Creator {
    return CashoutFragment.Creator()
}
