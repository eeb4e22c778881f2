// facebook-core declares some of these members internal; they are reached as in its own jobs.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventCollection
import com.facebook.appevents.AppEventQueue
import com.facebook.appevents.AppEventStore
import com.facebook.appevents.aam.MetadataIndexer
import com.facebook.appevents.aam.MetadataRule
import com.facebook.appevents.iap.InAppPurchaseAutoLogger
import com.facebook.internal.AttributionIdentifiers
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.spin.ok.gp.code.u2bbu2bcu2bd
import com.spin.ok.gp.code.u2bcu2bdu2bfu2c8

/**
 * Runs one of five jobs picked by taskId; ids 0 to 2 call into the SDK classes named in their
 * branch, 3 calls u2bbu2bcu2bd.a(), and any other id falls to u2bcu2bdu2bfu2c8.d().
 */
class BackgroundTask(@JvmField val taskId: Int) : Runnable {
    override fun run() {
        when (taskId) {
            // Each SDK branch does nothing while CrashShieldHandler flags the class as crashing,
            // and any throwable from the branch is passed to handleThrowable instead of escaping
            // run().
            0 -> if (!CrashShieldHandler.isObjectCrashing(AppEventQueue::class.java)) {
                try {
                    // The static appEventCollection is read and replaced through get(null) and
                    // set(null, ...), as a static field with no receiver.
                    val events = AppEventQueue::class.java.field("appEventCollection")
                    AppEventStore.persistEvents(events.get(null) as AppEventCollection)
                    events.set(null, AppEventCollection())
                } catch (e: Throwable) {
                    CrashShieldHandler.handleThrowable(e, AppEventQueue::class.java)
                }
            }

            1 -> if (!CrashShieldHandler.isObjectCrashing(MetadataIndexer::class.java)) {
                try {
                    if (!AttributionIdentifiers.isTrackingLimited(FacebookSdk.getApplicationContext())) {

                        if (!CrashShieldHandler.isObjectCrashing(MetadataIndexer)) {
                            try {
                                val fetchedAppSettings =
                                    FetchedAppSettingsManager.queryAppSettings(
                                        FacebookSdk.getApplicationId(),
                                        false
                                    )
                                // Null settings or null rawAamRules leave the existing rules in
                                // place, and the indexer is still enabled.
                                if (fetchedAppSettings != null) {
                                    val metadataRules = fetchedAppSettings.rawAamRules
                                    if (metadataRules != null) {
                                        MetadataRule.updateRules(metadataRules)
                                    }
                                }
                            } catch (e: Throwable) {
                                CrashShieldHandler.handleThrowable(e, MetadataIndexer)
                            }
                        }
                        MetadataIndexer::class.java.field("enabled").set(null, true)
                    }
                } catch (e: Throwable) {
                    CrashShieldHandler.handleThrowable(e, MetadataIndexer::class.java)
                }
            }

            2 -> if (!CrashShieldHandler.isObjectCrashing(InAppPurchaseAutoLogger::class.java)) {
                try {
                    // logPurchase is invoked on the InAppPurchaseAutoLogger object with no
                    // arguments.
                    InAppPurchaseAutoLogger::class.java.method("logPurchase").invoke(InAppPurchaseAutoLogger)
                } catch (e: Throwable) {
                    CrashShieldHandler.handleThrowable(e, InAppPurchaseAutoLogger::class.java)
                }
            }

            3 -> u2bbu2bcu2bd.a()
            else -> u2bcu2bdu2bfu2c8.d()
        }
    }
}
