/*
 * Handles the review-info request: on success it launches the in-app review flow and chains
 * ReviewDisplayedListener to log its display; on failure it logs the task's exception.
 */
package app.ui

import com.solmelia.androidApp.MainContainerActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager

class ReviewFlowListener(
    private val manager: ReviewManager,
    private val activity: MainContainerActivity,
) : OnCompleteListener<ReviewInfo> {

    override fun onComplete(task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            // We can get the ReviewInfo object
            val reviewInfo = task.result
            manager.launchReviewFlow(activity, reviewInfo).addOnCompleteListener(ReviewDisplayedListener(activity))
        } else {
            // A failed task that carries no exception logs nothing.
            task.exception?.let { activity.logger.value.logE(it) }
        }
    }
}
