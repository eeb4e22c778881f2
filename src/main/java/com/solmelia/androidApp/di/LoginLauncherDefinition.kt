/*
 * Supplies Koin with a fresh LoginActivity.Launcher on each invocation, reading neither the scope
 * nor the parameters.
 */
package com.solmelia.androidApp.di

import com.solmelia.androidApp.login.LoginActivity
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun LoginLauncherDefinition(scope: Scope, params: ParametersHolder): LoginActivity.Launcher {
    return LoginActivity.Launcher()
}
