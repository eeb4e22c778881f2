/*
 * Provides one Koin singleton: an array holding one instance of each partner SDK and plugin. Koin
 * resolves each get() from the type of the matching constructor parameter, so every dependency
 * these classes take must be declared in a loaded module.
 */
package com.solmelia.androidApp.sdks.di

import com.solmelia.androidApp.sdks.ADColonySDK
import com.solmelia.androidApp.sdks.AppLovinSDK
import com.solmelia.androidApp.sdks.AyetStudiosSDK
import com.solmelia.androidApp.sdks.DeeplinkQuestPlugin
import com.solmelia.androidApp.sdks.ExternalHandlerPlugin
import com.solmelia.androidApp.sdks.FyberSDK
import com.solmelia.androidApp.sdks.InbrainSDK
import com.solmelia.androidApp.sdks.IronSourceSDK
import com.solmelia.androidApp.sdks.MobsuccessSDK
import com.solmelia.androidApp.sdks.OkSpinSDK
import com.solmelia.androidApp.sdks.PollfishSDK
import com.solmelia.androidApp.sdks.PrivonorSDK
import com.solmelia.shared.sdk.ExternalPartnerSdk
import org.koin.dsl.module

/**
 * The partner SDKs an offer click can be routed to; ExternalPartnerCommon asks each in this
 * order, and App registers those that follow the activity lifecycle.
 */
val externalSdkModule = module {
    // Built once, on the first request, and the same array is then handed to every caller, so
    // changing one element affects all of them.
    single<Array<ExternalPartnerSdk>> {
        arrayOf(
            IronSourceSDK(get(), get()),
            AppLovinSDK(get(), get()),
            OkSpinSDK(get(), get()),
            MobsuccessSDK(get(), get()),
            InbrainSDK(get(), get()),
            FyberSDK(get(), get()),
            AyetStudiosSDK(get(), get()),
            PollfishSDK(get(), get()),
            ADColonySDK(get(), get()),
            PrivonorSDK(get(), get(), get(), get(), get()),
            DeeplinkQuestPlugin(get(), get(), get()),
            ExternalHandlerPlugin(get(), get()),
        )
    }
}
