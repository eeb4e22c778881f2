/*
 * Sets up the whole app process once at launch, skipping everything in the Privonor SDK's own
 * process. onCreate starts Firebase, Customer.io and Kochava, then fills the shared
 * Platform.instance with the backend address, ids and handlers. Only after that does it start
 * Koin, because the AppSettings, Analytics, Logger and partner SDK list are all read from Koin
 * later in onCreate. Some values, such as the Firebase app instance id, the fallback device id,
 * the advertising id and the session id, arrive later through listeners or IO coroutines, so they
 * are not yet set when onCreate returns.
 */
package com.solmelia.androidApp

import app.ui.OnSuccessDelegate
import app.ui.DeviceIdCompleteListener
import app.ui.CallbackSuccessListener
import android.annotation.SuppressLint
import android.app.Application
import android.app.usage.UsageStatsManager
import android.content.Context
import android.provider.Settings
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.solmelia.androidApp.deeplink.DeeplinkHandler
import com.solmelia.androidApp.di.androidViewModelModule
import com.solmelia.androidApp.di.launcherModule
import com.solmelia.androidApp.kyc.KycViewModel
import com.solmelia.androidApp.profile.ProfileViewModel
import com.solmelia.androidApp.sdks.di.externalSdkModule
import com.solmelia.androidApp.util.ActivityLifecycleAdapter
import com.solmelia.shared.Analytics
import com.solmelia.shared.BuildKonfig
import com.solmelia.shared.Platform
import com.solmelia.shared.di.commonModule
import com.solmelia.shared.di.settingsModule
import com.solmelia.shared.di.sharedAndroidModule
import com.solmelia.shared.di.viewModelModule
import com.solmelia.shared.network.networkingModule
import com.solmelia.shared.sdk.ExternalPartnerSdk
import com.solmelia.shared.util.AppSettings
import com.solmelia.shared.util.ITranslation
import com.solmelia.shared.util.KochavaData
import com.solmelia.shared.util.Logger
import com.solmelia.shared.util.Texts
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.russhwolf.settings.appContext
import com.kochava.tracker.Tracker
import io.privonor.sdk.Privonor
import io.customer.messagingpush.ModuleMessagingPushFCM
import io.customer.sdk.CustomerIO
import io.customer.sdk.data.model.Region
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.module

/**
 * Serves as the Application and, through getTranslation, as the translations handler assigned to
 * Platform.instance in onCreate.
 */
class App : Application(), ITranslation {
    /** What fetchAndActivate's success does with its result: nothing. */
    class BooleanCallback : (Any?) -> Unit {
        override fun invoke(activated: Any?) {}
    }

    /** Keeps the analytics session ID; a session ID of 0 is ignored, a null value is still assigned. */
    class SessionIdCallback : (Any?) -> Unit {
        override fun invoke(sessionId: Any?) {
            // For example, 0L is dropped and null is stored, while any other value is cast to Long
            // and stored.
            if (sessionId == null || sessionId != 0L) Platform.instance.firebaseSessionId = sessionId as Long?
        }
    }

    companion object {
        /**
         * Set only in onCreate, after Firebase and Customer.io have started. Reading it before
         * then throws, and it is never set in the Privonor process.
         */
        lateinit var instance: Application
            private set
        var fraudCheckOn: Boolean = false
    }

    /**
     * The definitions marked single give one shared instance for the Koin container, while the
     * factory ones build a new view model on every get. Each lambda hands its scope and parameters
     * to the factory class and casts the result.
     */
    val koinModule = module {
        single(definition = UsageStatsManagerDefinition.instance)
        single<Analytics> { AnalyticsFactory(this, it) as Analytics }
        single<GoogleSignInClient> { GoogleSignInClientFactory(this, it) as GoogleSignInClient }
        single { DeeplinkHandlerFactory(this, it) as DeeplinkHandler }
        factory { KycViewModelFactory(this, it) as KycViewModel }
        factory { ProfileViewModelFactory(this, it) as ProfileViewModel }
    }

    /**
     * Maps each known Texts value to a string resource in the current locale. Any other value gets
     * the unknown-server-error text.
     */
    override fun getTranslation(textId: Texts): String {
        return when (textId) {
            Texts.UNKNOWN_SERVER_ERROR -> {
                getString(R.string.unknown_server_error)
            }
            Texts.SUCCESS -> {
                getString(R.string.default_success)
            }
            Texts.ERROR_OCCURRED -> {
                getString(R.string.error_occurred)
            }
            Texts.REJECTED_RULE -> {
                getString(R.string.you_need_to_accept_rule_first)
            }
            Texts.CODE_CANNOT_BE_EMPTY -> {
                getString(R.string.code_cannot_be_empty)

            }
            Texts.UNAUTHORIZED -> {
                getString(R.string.unauthorized)
            }
            Texts.INTERNET_ERROR -> {
                getString(R.string.internet_error)
            }
            else -> {
                getString(R.string.unknown_server_error)
            }
        }
    }

    @SuppressLint("HardwareIds")
    override fun onCreate() {
        super.onCreate()

        // Application.onCreate runs once in every process the app starts. The Privonor SDK runs in
        // its own process, so returning here skips all app setup there.
        if (Privonor.isPrivonorProcess()) {
            return
        }

        // Starts Firebase where its init provider has not run yet (it returns the running app
        // otherwise).
        FirebaseApp.initializeApp(this)

        val remoteConfigs = FirebaseRemoteConfig.getInstance()
        // The success result is ignored, and no failure listener is attached. Activated values
        // apply only to remote config reads made after the fetch completes.
        remoteConfigs.fetchAndActivate().addOnSuccessListener(OnSuccessDelegate(BooleanCallback()))

        // Built with the FCM push module and the EU region. build() is called for its effect, and
        // the returned object is not kept.
        CustomerIO.Builder(
            siteId = "YOUR_CUSTOMERIO_SITE_ID", apiKey = "YOUR_CUSTOMERIO_API_KEY", appContext = this
        ).apply {
            addCustomerIOModule(module = ModuleMessagingPushFCM())
            setRegion(region = Region.EU)
        }.build()

        App.instance = this

        // Must run before kochavaInfo below reads the tracker's deviceId.
        Tracker.getInstance().startWithAppGuid(this, BuildKonfig.KOCHAVA_ID);

        Platform.instance.apply {
            // The backend's address; the solmelia.baseUrl setting points it elsewhere (the start
            // script and the tests point it at the backend stand-in).
            baseUrl = System.getProperty("solmelia.baseUrl") ?: "https://backend.example/"
            appID = "com.solmelia.androidApp"
            appInstance = this@App
            translationsHandler = this@App
            // The build setting is stored as a Long number of minutes.
            dailyCheckTimeInMinutes = BuildConfig.DAILY_CHECK_TIME.toLong()
            kochavaInfo = KochavaData(Tracker.getInstance().deviceId)
            // Tasks.await blocks, so it runs on an IO coroutine. firebaseInstanceId stays unset
            // until the task finishes, which may be after onCreate returns.
            CoroutineScope(Dispatchers.IO).launch {
                firebaseInstanceId = Tasks.await(FirebaseAnalytics.getInstance(this@App).appInstanceId)

            }
            // An empty Android ID counts as missing. When an ID is found, return@apply leaves only
            // the apply block, which skips the Firebase fallback, and onCreate carries on.
            Settings.Secure.getString(
                this@App.contentResolver, Settings.Secure.ANDROID_ID
            )?.let {
                if (it.length > 0) it else null
            }?.let {
                deviceID = it
                return@apply
            }

            // No usable Android ID: fall back to the Firebase installation id
            FirebaseInstallations.getInstance().id.addOnCompleteListener(DeviceIdCompleteListener(Platform.instance))
        }

        // The settings store (settingsModule) opens its SharedPreferences through this context.
        appContext = this

        // Must start before any getKoinScope().get() call below, which would fail without a
        // running container.
        startKoin {
            androidContext(this@App)
            modules(
                koinModule,
                networkingModule,
                launcherModule,
                settingsModule,
                commonModule,
                viewModelModule,
                sharedAndroidModule,
                externalSdkModule,
                androidViewModelModule,
            )
        }

        val appSettings: AppSettings = getKoinScope().get()
        val analytics: Analytics = getKoinScope().get()
        with(appSettings) {
            // An appVersion of 0 means nothing has been stored yet, which is a first run. The
            // install event is logged only if there is also no push token. Setting VERSION_CODE here
            // keeps the next check from also logging an update on a fresh install.
            if (appSettings.appVersion == 0) {
                appSettings.appVersion = BuildConfig.VERSION_CODE
                if (appSettings.pushToken.isEmpty()) analytics.logEvent("Application Installed")
            }
            // For example, a stored 41 and a VERSION_CODE of 42 log an update with version "42"
            // and store 42. On a fresh install the block above has already stored VERSION_CODE, so
            // this check is false.
            if (BuildConfig.VERSION_CODE > appSettings.appVersion) {
                val mapOfNewVersion: MutableMap<String, String> = hashMapOf()
                mapOfNewVersion["version"] = BuildConfig.VERSION_CODE.toString()
                appSettings.appVersion = BuildConfig.VERSION_CODE
                analytics.logEvent("Application Updated", mapOfNewVersion)
            }
        }

        analytics.logEvent("Application Opened ")

        // Only the partner SDKs that also implement ActivityLifecycleAdapter are registered. They
        // are registered here, before any activity is created, so they see every activity's
        // callbacks.
        val externalSdkList = getKoinScope().get<Array<ExternalPartnerSdk>>()
        val externalSdkLifeCycleAdapters = mutableListOf<ActivityLifecycleAdapter>()
        for (sdk in externalSdkList) {
            if (sdk is ActivityLifecycleAdapter) {
                externalSdkLifeCycleAdapters.add(sdk)
            }
        }
        externalSdkLifeCycleAdapters.forEach {
            registerActivityLifecycleCallbacks(it)
        }

        val logger: Logger = getKoinScope().get()
        val userId = appSettings.tempUserID
        // A UUID is generated only when none is stored or it is empty. After that the same ID is
        // kept across launches and passed to the logger.
        appSettings.tempUserID = if (userId.isNullOrEmpty()) UUID.randomUUID().toString() else appSettings.tempUserID
        logger.addUserID(appSettings.tempUserID)

        // Runs only while no referrer is stored and no earlier answer marked the check done. OK
        // stores the referrer and FEATURE_NOT_SUPPORTED just marks the check done, so neither
        // retries. Any other code leaves the flag unset, so the next launch tries again. Each
        // branch closes the connection.
        if (appSettings.installReferer.length <= 0 && !appSettings.wasInstallRefererChecked) {
            val referrerClient = InstallReferrerClient.newBuilder(this).build()
            referrerClient.startConnection(object : InstallReferrerStateListener {
                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    when (responseCode) {
                        InstallReferrerClient.InstallReferrerResponse.OK -> {
                            appSettings.installReferer = referrerClient.installReferrer.installReferrer
                            appSettings.wasInstallRefererChecked = true
                            referrerClient.endConnection()
                        }
                        InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                            appSettings.wasInstallRefererChecked = true
                            referrerClient.endConnection()
                        }
                        // SERVICE_UNAVAILABLE and every other answer
                        else -> referrerClient.endConnection()
                    }
                }

                // A dropped connection is not retried in this launch.
                override fun onInstallReferrerServiceDisconnected() {}
            })
        }
        // The advertising-id lookup blocks, so it runs on IO. runCatching turns any exception into
        // null. An empty id is treated as missing, and in both cases Platform.instance.gaid is
        // left as it was.
        CoroutineScope(Dispatchers.IO).launch {
            val gaid = runCatching {
                AdvertisingIdClient.getAdvertisingIdInfo(this@App.applicationContext).id
            }.getOrNull()?.let {
                if (it.length > 0) it else null
            }
            gaid?.let {
                Platform.instance.gaid = it
            }
        }

        // The session id arrives asynchronously and is filtered through SessionIdCallback before
        // being stored in Platform.instance.
        FirebaseAnalytics.getInstance(this).sessionId.addOnSuccessListener(CallbackSuccessListener(SessionIdCallback()))

    }
}
