@file:JvmName("NetworkModuleKt")

package com.solmelia.shared.network

import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

import kotlinx.serialization.json.Json

val networkingModule = module {
    singleOf(::SolmeLiaAPI)
    singleOf(::CustomerIOAPI)

    // The shared Json skips unknown fields and decodes absent nullable keys as null instead of
    // failing.
    single<Json> {
        Json {
            ignoreUnknownKeys = true
            allowTrailingComma = true
            isLenient = true
            explicitNulls = false
        }
    }
}
