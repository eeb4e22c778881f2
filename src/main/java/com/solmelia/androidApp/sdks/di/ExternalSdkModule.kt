package com.solmelia.androidApp.sdks.di

import com.solmelia.androidApp.sdks.DeeplinkQuestPlugin
import com.solmelia.androidApp.sdks.ExternalHandlerPlugin
import com.solmelia.androidApp.sdks.PrivonorSDK
import com.solmelia.shared.sdk.ExternalPartnerSdk
import org.koin.dsl.module

/**
 * The partner SDKs an offer click can be routed to; ExternalPartnerCommon asks each in this
 * order, and App registers those that follow the activity lifecycle.
 */
val externalSdkModule = module {
    single<Array<ExternalPartnerSdk>> {
        arrayOf(
            PrivonorSDK(get(), get(), get(), get(), get()),
            DeeplinkQuestPlugin(get(), get(), get()),
            ExternalHandlerPlugin(get(), get()),
        )
    }
}
