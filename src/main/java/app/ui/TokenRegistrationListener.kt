package app.ui

import com.solmelia.androidApp.MainContainerActivity
import com.solmelia.shared.MainContainerViewModel
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class TokenRegistrationListener(private val target: Any, private val type: Int) : OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        // Types other than 0 ignore the task and only set a null result.
        when (type) {
            0 -> (target as MainContainerActivity).apply {
                // Failed tasks and null tokens end silently; only a real token is registered.
                if (!task.isSuccessful) {
                    return
                }

                val token = task.result ?: return
                (vm as MainContainerViewModel).registerPushToken(token)
            }

        else -> {
            (target as com.google.firebase.messaging.e.a_2).b.trySetResult(null)
        }
        }
    }
}
