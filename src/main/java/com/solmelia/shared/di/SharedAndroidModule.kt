/*
 * Registers the usage-stats use case and external partner object as lazily created Koin
 * singletons.
 */
package com.solmelia.shared.di

import com.solmelia.shared.sdk.ExternalPartnerCommon
import com.solmelia.shared.usagestats.UsageStatsUseCase
import org.koin.dsl.module

val sharedAndroidModule = module {
    single(definition = UsageStatsUseCaseDefinition)
    single(definition = ExternalPartnerCommonDefinition)
}
