/*
 * Registers three Koin singletons, each created by the given definition on first use.
 */
package com.solmelia.shared.network

import org.koin.dsl.module

import kotlinx.serialization.json.Json

val networkingModule = module {
    single(definition = SolmeLiaAPIDefinition)
    single(definition = CustomerIOAPIDefinition)

    single<Json>(definition = JsonDefinition.instance)
}
