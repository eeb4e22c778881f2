// facebook-core declares these classes internal; they are reached from here as in its own jobs.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import com.facebook.appevents.AnalyticsUserIDStore
import com.facebook.appevents.AppEventQueue
import com.facebook.appevents.AppEventsLogger
import com.facebook.appevents.FlushReason
import com.facebook.appevents.ml.ModelManager
import com.facebook.appevents.suggestedevents.SuggestedEventsManager
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.github.razir.progressbutton.hideProgress
import com.solvania.sdk.activities.ShuftiVerifyActivity

/**
 * Runs one of four jobs picked by taskId; any id other than 0 to 2 falls to the last branch, which
 * changes views.
 */
class ScheduledTask(@JvmField val taskId: Int) : Runnable {
    override fun run() {
        when (taskId) {
            0 -> AnalyticsUserIDStore.initStore()

            1 -> if (!CrashShieldHandler.isObjectCrashing(AppEventQueue::class.java)) {
                try {
                    // The stored future is cleared before the flush whatever the flush behaviour
                    // is, including when no flush happens.
                    AppEventQueue::class.java.field("scheduledFuture").set(null, null)
                    // Under EXPLICIT_ONLY the timer does not flush; otherwise flushAndWait runs on
                    // this thread with reason TIMER.
                    if (AppEventsLogger.getFlushBehavior() != AppEventsLogger.FlushBehavior.EXPLICIT_ONLY) {
                        AppEventQueue.flushAndWait(FlushReason.TIMER)
                    }
                } catch (e: Throwable) {
                    CrashShieldHandler.handleThrowable(e, AppEventQueue::class.java)
                }
            }

            // The shield is keyed on ModelManager although the call goes to
            // SuggestedEventsManager.
            2 -> if (!CrashShieldHandler.isObjectCrashing(ModelManager::class.java)) {
                try {
                    SuggestedEventsManager.enable()
                } catch (e: Throwable) {
                    CrashShieldHandler.handleThrowable(e, ModelManager::class.java)
                }
            }

            else -> {
                // Both buttons are re-enabled and the progress display is replaced by the text
                // "Continue"; these are view changes, which Android allows only on the thread that
                // owns the views.
                ShuftiVerifyActivity.progressButton.isEnabled = true
                ShuftiVerifyActivity.secondaryButton.isEnabled = true
                ShuftiVerifyActivity.progressButton.hideProgress("Continue")
            }
        }
    }
}
