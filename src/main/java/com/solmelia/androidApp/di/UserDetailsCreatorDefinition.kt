/*
 * Koin definition that returns a new UserDetailsDialogFragment.Creator on every call, resolving
 * nothing from its scope.
 */
package com.solmelia.androidApp.di

import com.solmelia.androidApp.dialog.userdetails.UserDetailsDialogFragment
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun UserDetailsCreatorDefinition(scope: Scope, params: ParametersHolder): UserDetailsDialogFragment.Creator {
    return UserDetailsDialogFragment.Creator()
}
