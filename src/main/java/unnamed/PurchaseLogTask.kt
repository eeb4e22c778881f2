package unnamed

import android.util.Log
import com.facebook.FacebookSdk
import com.facebook.appevents.UserDataStore
import com.facebook.appevents.iap.InAppPurchaseActivityLifecycleTracker
import com.facebook.appevents.iap.InAppPurchaseEventManager
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.inbrain.sdk.SurveysActivity

/**
 * Dispatches on taskId. Any id other than 0 or 1 runs the last branch.
 */
class PurchaseLogTask(@JvmField val taskId: Int) : Runnable {
    override fun run() {
        when (taskId) {
            0 -> if (!CrashShieldHandler.isObjectCrashing(UserDataStore::class.java)) {
                try {
                    // If the store was not initialised, a warning is logged and b() is called
                    // instead of failing.
                    if (!UserDataStore.c.get()) {
                        Log.w(
                            UserDataStore.a,
                            "initStore should have been called before calling setUserData"
                        )
                        UserDataStore.b()
                    }
                    // Clears the in-memory data, then the stored copy. Putting null under the key
                    // removes it from SharedPreferences, and apply() writes asynchronously.
                    UserDataStore.d.clear()
                    UserDataStore.b.edit()
                        .putString("com.facebook.appevents.UserDataStore.userData", null)
                        .apply()
                } catch (e: Throwable) {
                    CrashShieldHandler.handleThrowable(e, UserDataStore::class.java)
                }
            }

            1 -> {
                val context = FacebookSdk.getApplicationContext()
                // One-time purchases are logged with false and subscriptions with true. Both
                // queries use the same InAppPurchaseActivityLifecycleTracker.h.
                val purchases = InAppPurchaseEventManager.getPurchasesInapp(
                    context,
                    InAppPurchaseActivityLifecycleTracker.h
                )
                InAppPurchaseActivityLifecycleTracker.logPurchase(context, purchases, false)
                val subscriptionPurchases = InAppPurchaseEventManager.getPurchasesSubs(
                    context,
                    InAppPurchaseActivityLifecycleTracker.h
                )
                InAppPurchaseActivityLifecycleTracker.logPurchase(context, subscriptionPurchases, true)
            }

            else -> SurveysActivity.b()
        }
    }
}
