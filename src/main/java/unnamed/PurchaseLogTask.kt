// facebook-core declares some of these members internal; they are reached as in its own jobs.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import java.util.concurrent.atomic.AtomicBoolean
import com.facebook.FacebookSdk
import com.facebook.appevents.UserDataStore
import com.facebook.appevents.iap.InAppPurchaseActivityLifecycleTracker
import com.facebook.appevents.iap.InAppPurchaseEventManager
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.inbrain.sdk.SurveysActivity

/**
 * Runs one of three jobs picked by taskId; any id other than 0 or 1 calls SurveysActivity.b().
 */
class PurchaseLogTask(@JvmField val taskId: Int) : Runnable {
    override fun run() {
        when (taskId) {
            0 -> if (!CrashShieldHandler.isObjectCrashing(UserDataStore::class.java)) {
                try {
                    // Clears the in-memory externalHashedUserData map and writes null for the
                    // stored userData key; apply() saves the preference asynchronously.
                    val store = UserDataStore::class.java
                    // If the store's initialized flag is still false, a warning is logged and
                    // initAndWait runs first, so the later reads of its fields see an initialized
                    // store.
                    if (!(store.field("initialized").get(null) as AtomicBoolean).get()) {
                        Log.w(
                            store.field("TAG").get(null) as String,
                            "initStore should have been called before calling setUserData"
                        )
                        store.method("initAndWait").invoke(UserDataStore)
                    }
                    (store.field("externalHashedUserData").get(null) as MutableMap<*, *>).clear()
                    (store.field("sharedPreferences").get(null) as SharedPreferences).edit()
                        .putString("com.facebook.appevents.UserDataStore.userData", null)
                        .apply()
                } catch (e: Throwable) {
                    CrashShieldHandler.handleThrowable(e, UserDataStore::class.java)
                }
            }

            // This branch has no crash shield, so a reflection or billing failure propagates out
            // of run().
            1 -> {
                val context = FacebookSdk.getApplicationContext()
                val tracker = InAppPurchaseActivityLifecycleTracker::class.java
                val billing = tracker.field("inAppBillingObj").get(null)
                // The third parameter type is the primitive boolean class, not the boxed Boolean.
                val logPurchase = tracker.method("logPurchase", Context::class.java, ArrayList::class.java, Boolean::class.javaPrimitiveType!!)
                val purchases = InAppPurchaseEventManager.getPurchasesInapp(
                    context,
                    billing
                )
                logPurchase.invoke(InAppPurchaseActivityLifecycleTracker, context, purchases, false)
                val subscriptionPurchases = InAppPurchaseEventManager.getPurchasesSubs(
                    context,
                    billing
                )
                logPurchase.invoke(InAppPurchaseActivityLifecycleTracker, context, subscriptionPurchases, true)
            }

            else -> SurveysActivity.b()
        }
    }
}
