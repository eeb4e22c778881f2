package com.solmelia.androidApp.di

import com.solmelia.androidApp.dialog.deleteaccount.DeleteAccountViewModel
import com.solmelia.shared.Analytics
import com.solmelia.shared.network.SolmeLiaAPI
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Params go unused; API and Analytics are looked up by class alone, no qualifier.
 */
fun DeleteAccountViewModelDefinition(scope: Scope, params: ParametersHolder): DeleteAccountViewModel {
    // Koin throws when no unqualified SolmeLiaAPI or Analytics binding exists in this scope.
    return DeleteAccountViewModel(scope.get(clazz = SolmeLiaAPI::class, qualifier = null, parameters = null), scope.get(clazz = Analytics::class, qualifier = null, parameters = null))
}
