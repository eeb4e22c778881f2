/*
 * Koin definition returning a newly built MainContainerActivity.Launcher on each call, with
 * nothing resolved from the scope.
 */
package com.solmelia.androidApp.di

import com.solmelia.androidApp.MainContainerActivity
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun MainContainerLauncherDefinition(scope: Scope, params: ParametersHolder): MainContainerActivity.Launcher {
    return MainContainerActivity.Launcher()
}
