/*
 * Logs inAppReviewDisplayed once the review flow task completes, whether it succeeded or failed.
 */
package app.ui

import com.solmelia.androidApp.MainContainerActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class ReviewDisplayedListener(private val activity: MainContainerActivity) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        activity.analytics.logEvent("inAppReviewDisplayed")
    }
}
