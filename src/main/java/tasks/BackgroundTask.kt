// facebook-core declares parseAppSettingsFromJSON internal; it is reached as in its own jobs.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package tasks

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.facebook.appevents.internal.AutomaticAnalyticsLogger
import com.facebook.internal.FetchedAppGateKeepersManager
import com.facebook.internal.FetchedAppSettings
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.Utility
import com.google.android.gms.common.util.BiConsumer
import com.google.firebase.perf.transport.TransportManager
import com.google.firebase.perf.v1.ApplicationProcessState
import com.google.firebase.perf.v1.GaugeMetric
import com.google.firebase.perf.v1.PerfMetric
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.pollfish.Pollfish
import com.pollfish.callback.SurveyInfo
import com.spin.ok.gp.code.u2c8
import com.spin.ok.gp.web.BaseJsInterface
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Callback
import retrofit2.Call
import unnamed.field
import unnamed.method
import java.util.concurrent.atomic.AtomicReference

/**
 * Runs one of six jobs chosen by kind; primary, secondary and tertiary hold that job's arguments.
 * Each branch casts them to the types it expects, so a mismatch only fails with ClassCastException
 * when the job runs.
 */
class BackgroundTask(
    private val primary: Any?,
    private val secondary: Any?,
    private val kind: Int,
    private val tertiary: Any?
) : Runnable {

    /**
     * Places json as primary, key as secondary and the interface as tertiary, which is the order
     * branch 4 reads them in.
     */
    constructor(json: JSONObject, jsInterface: BaseJsInterface, key: String) : this(json, key, 4, jsInterface)

    override fun run() {
        when (kind) {
            // Refreshes the app settings. It reads the cached JSON stored under settingsKey,
            // queries fresh settings and caches them, then sets the manager's loading state and
            // polls its callbacks.
            0 -> {
                val context = primary as Context
                val settingsKey = secondary as String
                val applicationId = tertiary as String
                val sharedPreferences: SharedPreferences =
                    context.getSharedPreferences("com.facebook.internal.preferences.APP_SETTINGS", Context.MODE_PRIVATE)
                var appSettings: FetchedAppSettings? = null
                val settingsJson = sharedPreferences.getString(settingsKey, null)
                if (!Utility.isNullOrEmpty(settingsJson)) {
                    checkNotNull(settingsJson)
                    // Cached JSON that fails to parse is logged and dropped. appSettings then
                    // stays null, so no update message is printed on this run.
                    val cachedJson: JSONObject? = try {
                        JSONObject(settingsJson)
                    } catch (e: JSONException) {
                        Utility.logd("FacebookSDK", e)
                        null
                    }
                    if (cachedJson != null) {
                        appSettings = FetchedAppSettingsManager.parseAppSettingsFromJSON(applicationId, cachedJson)
                    }
                }
                // The manager's other members used here are private in facebook-core.
                val manager = FetchedAppSettingsManager::class.java
                // If the query throws, the job stops before the cache, the gatekeepers or the
                // loading state change. Otherwise the response is parsed and its text replaces the
                // cached entry.
                val resultJson = manager.method("getAppSettingsQueryResponse", String::class.java)
                    .invoke(FetchedAppSettingsManager, applicationId) as JSONObject
                FetchedAppSettingsManager.parseAppSettingsFromJSON(applicationId, resultJson)
                sharedPreferences.edit().putString(settingsKey, resultJson.toString()).apply()
                // The update message comes from the cached settings, not the fresh ones. The
                // shared printed flag lets it be logged at most once, and a null or empty message
                // is skipped.
                if (appSettings != null) {
                    val sdkUpdateMessage = appSettings.sdkUpdateMessage
                    val printed = manager.field("printedSDKUpdatedMessage")
                    if (!printed.getBoolean(null) && sdkUpdateMessage != null && sdkUpdateMessage.length > 0) {
                        printed.setBoolean(null, true)
                        Log.w(manager.field("TAG").get(null) as String, sdkUpdateMessage)
                    }
                }
                FetchedAppGateKeepersManager.queryAppGateKeepers(applicationId, true)
                AutomaticAnalyticsLogger.logActivateAppEvent()
                // The nested state enum's constants are keyed by name so that SUCCESS or ERROR can
                // be picked by string. SUCCESS is chosen only when fetchedAppSettings holds an
                // entry for applicationId.
                val states = Class.forName("${manager.name}\$FetchAppSettingState").enumConstants.associateBy { (it as Enum<*>).name }
                @Suppress("UNCHECKED_CAST")
                (manager.field("loadingState").get(null) as AtomicReference<Any?>).set(
                    if ((manager.field("fetchedAppSettings").get(null) as Map<*, *>).containsKey(applicationId))
                        states["SUCCESS"]
                    else
                        states["ERROR"]
                )
                // This runs last, after the loading state has been set.
                manager.method("pollCallbacks").invoke(FetchedAppSettingsManager)
            }
            1 -> {
                // Wraps the gauge metric in a new PerfMetric builder and passes it, with the
                // possibly null process state, to manager.c.
                val manager = primary as TransportManager
                val metric = secondary as GaugeMetric
                val state = tertiary as ApplicationProcessState?
                manager.c(PerfMetric.newBuilder().setGaugeMetric(metric), state)
            }
            2 -> {
                // BiConsumer's arguments are @NonNull.
                val listener = primary as BiConsumer<String, ConfigContainer>
                // These casts are non-null, so a null key or container throws here before accept
                // is reached.
                listener.accept(secondary as String, tertiary as ConfigContainer)
            }
            // Kinds 3 and 4 use nullable casts, so null arguments pass through unchanged.
            3 -> Pollfish.a(
                primary as Pollfish?,
                secondary as SurveyInfo?,
                tertiary as Activity?,
            )
            4 -> {
                val json = primary as JSONObject?
                u2c8.e(tertiary as BaseJsInterface?, secondary as String?, json)
            }
            else -> {
                // primary is retrofit's executor callback (package-private there); its this$0 is the call.
                val outer = primary!!
                val callback = secondary as Callback<Any?>
                @Suppress("UNCHECKED_CAST")
                callback.onFailure(outer.javaClass.field("this\$0").get(outer) as Call<Any?>, tertiary as Throwable?)
            }
        }
    }
}
