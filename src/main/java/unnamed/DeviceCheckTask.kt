// facebook-core declares some of these members internal; they are reached as in its own jobs.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.app.ActivityManager
import android.content.Context
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventQueue
import com.facebook.appevents.integrity.IntegrityManager
import com.facebook.appevents.ml.ModelManager
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.instrument.anrreport.ANRDetector
import com.facebook.internal.instrument.crashshield.CrashShieldHandler

class DeviceCheckTask(@JvmField val taskId: Int) : Runnable {
    override fun run() {
        when (taskId) {
            0 -> {
                // The ids go into a set first, so an application id shared by several queue keys
                // is queried only once.
                val keys: MutableSet<String> = HashSet()
                for (tuple in AppEventQueue.getKeySet()) {
                    keys.add(tuple.applicationId)
                }
                for (key in keys) {
                    // Settings are queried for each distinct application id found in the event
                    // queue's key set.
                    FetchedAppSettingsManager.queryAppSettings(key, true)
                }
            }

            // The shield is keyed on ModelManager even though the call goes to IntegrityManager,
            // so errors are reported against ModelManager.
            1 -> if (!CrashShieldHandler.isObjectCrashing(ModelManager::class.java)) {
                try {
                    IntegrityManager.enable()
                } catch (e: Throwable) {
                    CrashShieldHandler.handleThrowable(e, ModelManager::class.java)
                }
            }

            else -> if (!CrashShieldHandler.isObjectCrashing(ANRDetector::class.java)) {
                try {
                    // A ClassCastException from this cast, or any failure inside
                    // checkProcessError, is an Exception and is swallowed by the first catch.
                    val am =
                        FacebookSdk.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    ANRDetector.checkProcessError(am)
                } catch (e: Exception) {
                    // failures while checking the process state are ignored
                } catch (e: Throwable) {
                    // Only throwables that are not Exceptions, such as Errors, get past the first
                    // catch and reach CrashShieldHandler.
                    CrashShieldHandler.handleThrowable(e, ANRDetector::class.java)
                }
            }
        }
    }
}
