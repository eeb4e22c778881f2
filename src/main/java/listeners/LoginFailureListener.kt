/*
 * When a Play services task fails, launches the login activity's main container and then finishes
 * that activity.
 */
package listeners

import com.solmelia.androidApp.login.LoginActivity
import com.google.android.gms.tasks.OnFailureListener

class LoginFailureListener(
    private val activity: LoginActivity
) : OnFailureListener {

    override fun onFailure(e: Exception) {
        activity.mainContainerLauncher.launch(activity)
        activity.finish()
    }

}
