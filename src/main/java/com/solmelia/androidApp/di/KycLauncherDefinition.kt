/*
 * Koin definition creating a new KycActivity.Launcher on each call; its arguments are unused.
 */
package com.solmelia.androidApp.di

import com.solmelia.androidApp.kyc.KycActivity
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun KycLauncherDefinition(scope: Scope, params: ParametersHolder): KycActivity.Launcher {
    return KycActivity.Launcher()
}
