/*
 * Shows a Google sign-in screen, or skips it when the view model already reports a logged-in user.
 * Clicking the button starts the sign-in activity for a result. onActivityResult reads the
 * account, sends its id token and device details to vm.loginOrCreateUser, and posts a false login
 * status on any failure. onCreate must create the binding before the listeners and observers use
 * it; progress and login-status events then restyle the button, and a true status launches the
 * main container. Launcher builds intents that can ask this screen to show an unauthorized dialog.
 */
package com.solmelia.androidApp.login

import listeners.LoginFailureListener
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.solmelia.androidApp.App
import com.solmelia.androidApp.BaseActivityVM
import com.solmelia.androidApp.MainContainerActivity
import com.solmelia.androidApp.R
import com.solmelia.androidApp.databinding.ActivityLoginBinding
import com.solmelia.androidApp.deeplink.DeeplinkHandler
import com.solmelia.androidApp.ext.lifecyleAware
import com.solmelia.androidApp.ext.setWithSubText
import com.solmelia.shared.login.LoginViewModel
import com.solmelia.shared.util.AppSettings
import com.solmelia.shared.util.LiveDataEvent
import com.solmelia.shared.util.Logger
import com.solmelia.shared.util.wrapInLiveDataEvent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import dev.icerock.moko.mvvm.livedata.postValue
import dev.icerock.moko.mvvm.utils.bind
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject

@StabilityInferred(parameters = 0)
class LoginActivity : BaseActivityVM<LoginViewModel>() {

  /**
   * Public launcher used for every forward to the main screen, both for an existing login and
   * after a true login status.
   */
  val mainContainerLauncher: MainContainerActivity.Launcher by inject()

  private val logger: Logger by inject()

  private val googleSignInClient: GoogleSignInClient by inject()

  private val deeplinkHandler: DeeplinkHandler by inject()

  private val appSettings: AppSettings by inject()

  /**
   * Assigned at the start of onCreate; because it is lateinit, any read before that throws.
   */
  lateinit var binding: ActivityLoginBinding

  /**
   * The result comes back to onActivityResult under GOOGLE_SIGN_IN_CODE, which tells it apart from
   * other requests.
   */
  private fun startGoogleSignIn() {
    val signInIntent = googleSignInClient.signInIntent
    startActivityForResult(signInIntent, GOOGLE_SIGN_IN_CODE)
  }

  @SuppressLint("HardwareIds")
  public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Any other request code is passed to the superclass unchanged.
    if (requestCode == GOOGLE_SIGN_IN_CODE) {
      val task: Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(data)
      if (task.isSuccessful) {
        // runCatching collects both getResult errors and the empty-token exception, so one handler
        // below reports them.
        runCatching {
          val account: GoogleSignInAccount = task.getResult(ApiException::class.java)
          val idToken = account.idToken
          logger.log("user id: ${account.id}")
          // A null or empty token is turned into an exception so it takes the same failure path as
          // a getResult error.
          if (idToken != null && idToken.isNotEmpty()) {
            // device_id is read from the secure ANDROID_ID setting, which is what the HardwareIds
            // suppression on this method covers.
            vm.loginOrCreateUser(
              idToken, account.id,
              mutableMapOf(
                "device_id" to Settings.Secure.getString(
                  App.instance.contentResolver,
                  Settings.Secure.ANDROID_ID
                ),
                "version_code" to Build.VERSION.SDK_INT.toString(),
                "brand" to Build.BRAND,
                "phone_model" to Build.MODEL,
                "version_name" to Build.VERSION.RELEASE,
                "device" to Build.DEVICE,
              )
            )
          } else {
            throw Exception("google token is null or empty")
          }
        }.exceptionOrNull()?.let {
          // Posting false makes the userLoginStatus binding in onCreate show the failed state and
          // make the button clickable again.
          vm.userLoginStatus.postValue(LiveDataEvent(false))
          logger.logE(it)
        }
      } else {
        val exc = task.exception
        // The user cancelled the sign-in flow
        if (exc is ApiException && exc.statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
          logger.logE(task.exception ?: Exception("Google Login failed with unknown exc $task"))
        } else {
          // Logs the exception's cause if there is one, then posts a false status so the failed
          // state is shown.
          task.exception?.cause?.let {
            logger.logE(it)
          }
          vm.userLoginStatus.postValue(false.wrapInLiveDataEvent())
        }
      }
    } else {
      super.onActivityResult(requestCode, resultCode, data)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Inflated in both branches, but setContentView runs only for users not yet logged in; the
    // click listener and observers still need the binding.
    binding = ActivityLoginBinding.inflate(layoutInflater)
    binding.joinWithGoogleButton.setOnClickListener { startGoogleSignIn() }
    vm.showMessage.addObserver { message ->
      message?.getContentIfNotHandled()?.let { msg ->
        Snackbar.make(binding.loginContainer, msg, Snackbar.LENGTH_LONG).show()
      }
    }
    // A true forbidden event signs the Google client out; false or already handled events do
    // nothing.
    vm.forbiddenStatus.addObserver { event ->
      event.getContentIfNotHandled()?.let { unAuthorized ->
        if (unAuthorized) {
          googleSignInClient.signOut()
        }
      }
    }
    // Logged-in users never see the layout; the activity only routes onward and finishes.
    if (vm.isUserLogged()) {
      binding.joinWithGoogleButton.isEnabled = false
      // Only an intent that carries data is checked for a Firebase dynamic link; otherwise the
      // main container opens at once.
      if (intent != null && intent.data != null) {
        FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
          .addOnSuccessListener { pendingDynamicLink ->
            val deeplink = pendingDynamicLink?.link
            // A resolved link is turned into an intent by deeplinkHandler; a result without a link
            // falls back to the main container.
            if (deeplink != null) {
              startActivity(
                deeplinkHandler.handleDeeplink(deeplink, this)
              )
              finish()
            } else {
              mainContainerLauncher.launch(this)
              finish()
            }
          }
          .addOnFailureListener {
            // This listener only logs; the LoginFailureListener added next also receives the same
            // failure.
            logger.log("onError: failed to get deeplink info")
          }.addOnFailureListener(LoginFailureListener(this)).addOnCanceledListener {
            // A cancelled lookup is handled like a missing link.
            mainContainerLauncher.launch(this)
            finish()
          }
      } else {
        mainContainerLauncher.launch(this)
        finish()
      }
    } else {
      setContentView(binding.root)
      // Each progress event is used once. A true value switches the button to the progress title,
      // subtitle and success tint; a false value changes nothing here.
      vm.showProgress.bind(this) { eventWrapper ->
        val progress = eventWrapper?.getContentIfNotHandled() ?: return@bind
        if (progress) {
          val button = binding.joinWithGoogleButton
          button.setWithSubText(
            R.string.login_progress_title,
            R.string.login_progress_subtitle,
            R.color.buttonSubtitleSuccessColor
          )
          ViewCompat.setBackgroundTintList(
            button,
            ContextCompat.getColorStateList(this, R.color.successColor)
          )
        }
      }
      // Example: a false status shows the failed title and subtitle, the error tint and the third
      // illustration. A true status shows the plain title, the primary tint and the second
      // illustration, then launches the main container.
      vm.userLoginStatus.bind(this) { eventWrapper ->
        val status = eventWrapper?.getContentIfNotHandled() ?: return@bind
        val button = binding.joinWithGoogleButton
        button.setWithSubText(
          if (status) R.string.login_title else R.string.login_failed_title,
          if (status) null else R.string.login_failed_subtitle,
          if (status) R.color.colorPrimary else R.color.buttonSubtitleErrorColor
        )
        ViewCompat.setBackgroundTintList(
          button,
          ContextCompat.getColorStateList(
            this,
            if (status) R.color.colorPrimary else R.color.design_default_color_error
          )
        )
        binding.icon.setImageResource(
          if (status) R.drawable.component_illustration_login_2 else R.drawable.component_illustration_login_3
        )
        if (status) {
          mainContainerLauncher.launch(this)
          binding.errorId.visibility = View.GONE
        } else {
          binding.joinWithGoogleButton.isClickable = true
          // On failure, the value of appSettings.tempUserID is shown in errorId.
          binding.errorId.text = appSettings.tempUserID
          binding.errorId.visibility = View.VISIBLE
        }
      }
      // The dialog appears only when isUnauthorized is present and true; without reasonMessage it
      // uses the default unauthorized text.
      intent.extras?.let { extras ->
        if (extras.containsKey("isUnauthorized")) {
          val unauthorized = extras.getBoolean("isUnauthorized", false)
          if (unauthorized) {
            AlertDialog.Builder(this)
              .setTitle(R.string.unauthorized_title)
              .setMessage(extras.getString("reasonMessage") ?: getString(R.string.unauthorized_message))
              .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
              .create()
              .lifecyleAware(this)
              .show()
          }
          // getExtras hands back a copy, so the flag is removed from the intent itself.
          intent.removeExtra("isUnauthorized")
        }
      }
    }
  }

  @StabilityInferred(parameters = 0)
  class Launcher {
    fun getIntent(
      context: Context,
      showUnauthorizedWarning: Boolean = false,
      reasonMessage: String? = null
    ) =
      Intent(context, LoginActivity::class.java).apply {
        putExtra("isUnauthorized", showUnauthorizedWarning)
        putExtra("reasonMessage", reasonMessage)
        // With this flag, the activity is removed from the back stack once the user leaves it.
        addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
      }

    fun launch(
      context: Context,
      showUnauthorizedWarning: Boolean = false,
      reasonMessage: String? = null
    ) {
      context.startActivity(getIntent(context, showUnauthorizedWarning, reasonMessage))
    }
  }

  override fun vmInstanceClass(): Class<LoginViewModel> {
    return LoginViewModel::class.java
  }

  /**
   * Resolves the same type that vmInstanceClass returns, taken from this activity's Koin scope.
   */
  override fun createVmInstance(): LoginViewModel {
    return getKoinScope().get<LoginViewModel>()
  }

  companion object {
    /**
     * Request code that onActivityResult matches to recognise the Google sign-in result.
     */
    const val GOOGLE_SIGN_IN_CODE = 1
  }
}
