/*
 * Base for app activities: once started, it collects the shared API error flow through
 * ApiErrorCollector unless a subclass sets blockErrorsHandling. It logs an analytics event on
 * pause and the screen name on resume. It also offers a logout that clears the session and reopens
 * login.
 */
package com.solmelia.androidApp

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.solmelia.androidApp.dialog.ErrorDialog
import com.solmelia.androidApp.login.LoginActivity
import com.solmelia.shared.Analytics
import com.solmelia.shared.MainContainerViewModel
import com.solmelia.shared.firebase.SharedRemoteConfig
import com.solmelia.shared.network.apiErrorsChannel
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import org.koin.android.ext.android.inject

abstract class BaseActivity : AppCompatActivity {
    constructor() : super()
    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)

    val analytics by inject<Analytics>()
    private val loginLauncher by inject<LoginActivity.Launcher>()
    internal val errorDialogCreator by inject<ErrorDialog.Creator>()
    private val mainContainerVM by inject<MainContainerViewModel>()
    private val googleSignIn by inject<GoogleSignInClient>()
    private val remoteConfig by inject<SharedRemoteConfig>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // launchWhenStarted pauses collection while the activity is below STARTED, so error
        // dialogs and logouts only run while it is visible.
        lifecycleScope.launchWhenStarted {
            // The flag is read once, when the block first runs; a subclass overriding it to true
            // skips collection entirely.
            apiErrorsChannel.takeUnless { blockErrorsHandling }?.collect(
                ApiErrorCollector(this@BaseActivity)
            )
        }
    }

    override fun onPause() {
        super.onPause()
        analytics.logEvent("Application Backgrounded")
    }


    override fun onResume() {
        super.onResume()
        javaClass.name.let {
            // For example, com.solmelia.androidApp.MainActivity is logged as screen MainActivity,
            // with the full name alongside.
            analytics.logScreen(it.split(".").lastOrNull() ?: javaClass.name, it)
        }
    }

    open val blockErrorsHandling = false

    fun logout(message: String? = null) {
        // The steps run in order only once started: analytics, session logout, Google sign-out,
        // closing the task's activities, then the login launch.
        lifecycleScope.launchWhenStarted {
            analytics.logEvent("logout")
            mainContainerVM.logout()
            googleSignIn.signOut()
            // Closes this activity and those below it with the same affinity, so back navigation
            // cannot return to signed-in screens.
            finishAffinity()
            loginLauncher.launch(this@BaseActivity, true, message)
        }
    }
}
