/*
 * Registers shared services as lazily built Koin singletons, plus two coroutine-scope factories
 * told apart by string qualifiers.
 */
package com.solmelia.shared.di

import com.solmelia.shared.Platform
import com.solmelia.shared.firebase.SharedFirebase
import com.solmelia.shared.offerwall.PrivonorUseCase
import com.solmelia.shared.runtimes.RuntimeHandler
import com.solmelia.shared.util.Logger
import com.solmelia.shared.util.TranslatedText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Qualifier names; callers must pass the same string to named() when resolving, or Koin finds no
 * definition.
 */
const val UI_DISPATCHER = "uiDispatcher"
const val DEFAULT_DISPATCHER = "defaultDispatcher"

val commonModule = module {
    // Platform information
    single { Platform.instance }

    single { Logger() }

    single { TranslatedText() }

    single(definition = RuntimeHandlerDefinition)

    single(definition = PrivonorUseCaseDefinition)

    factory(named(DEFAULT_DISPATCHER), DefaultCoroutineScopeDefinition)

    factory(named(UI_DISPATCHER), UiCoroutineScopeDefinition)

    single(definition = SharedFirebaseDefinition)
    // Takes the parameters passed at first resolution; as a single, parameters passed on later
    // requests are ignored.
    single { RemoteConfigDefinition(it) }

}
