/*
 * Completion listener whose type picks the action: 0 registers a successfully fetched push token
 * through the activity's view model; any other type calls finish on the target reflectively.
 */
package app.ui

import com.solmelia.androidApp.MainContainerActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import unnamed.method

class TokenRegistrationListener(private val target: Any, private val type: Int) : OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        when (type) {
            0 -> (target as MainContainerActivity).apply {
                if (!task.isSuccessful) {
                    return
                }

                // A successful task with a null result is dropped without registering anything.
                val token = task.result ?: return
                vm.registerPushToken(token)
            }

        else -> {
            // The target is firebase-messaging's package-private WithinAppServiceConnection.BindRequest.
            Class.forName("com.google.firebase.messaging.WithinAppServiceConnection\$BindRequest").method("finish").invoke(target)
        }
        }
    }
}
