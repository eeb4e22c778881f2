/*
 * Robolectric tests of the login screen: first launch, Google sign-in that succeeds, fails or is
 * cancelled, and forwarding of a logged-in user, also when the app is opened from a dynamic link.
 * signIn answers the sign-in activity with a status and, on success, an account, while
 * openFromLink attaches a DynamicLinkData extra. Logged-in state is set through settings.token
 * before the activity is built, since building it runs onCreate at once.
 */
package com.solmelia.androidApp

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.firebase.dynamiclinks.internal.DynamicLinkData
import android.view.View
import app.ui.DeviceIdCompleteListener
import com.google.android.gms.tasks.Tasks
import com.solmelia.shared.Platform
import java.io.IOException
import com.solmelia.androidApp.login.LoginActivity
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.Status
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginScreenTest : AppTest() {

    private fun startLogin(): LoginActivity {
        // A device always has an ANDROID_ID; it goes with the login as device_id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        return Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    /** Taps join-with-Google and answers the sign-in screen as Google's does. */
    private fun signIn(activity: LoginActivity, id: String, idToken: String?, status: Status = Status.RESULT_SUCCESS) {
        // The click must start an activity for result; that request's intent is the one
        // receiveResult answers below.
        activity.binding.joinWithGoogleButton.performClick()
        val signInIntent = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).nextStartedActivity // the sign-in screen, answered below
        val account = GoogleSignInAccount.zaa(id, idToken, "$id@example.com", "Tester", "Test", "Er", null, 4_000_000_000L, id, emptySet())
        val result = Intent().putExtra("googleSignInStatus", status)
        // Only a successful status gets the account extra, so the failure paths see the status
        // alone.
        if (status.isSuccess) result.putExtra("googleSignInAccount", account)
        // The result code is always RESULT_OK; failure and cancel travel only in the status extra.
        shadowOf(activity).receiveResult(signInIntent.intent, Activity.RESULT_OK, result)
    }

    /**
     * Robolectric removes the intent it returns, so each call gives the next one, or null.
     */
    private fun nextStarted(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    @Test
    fun appStartsAndShowsJoinWithGoogle() {
        val activity = startLogin()

        val button = activity.binding.joinWithGoogleButton
        // Before sign-in the button shows the plain login title.
        assertTrue(button.isShown)
        assertEquals(activity.getString(R.string.login_title), button.text.toString())
        // App.onCreate ran whole: the temporary user id it creates is stored.
        assertTrue(settings.tempUserID.isNotEmpty())
    }

    @Test
    fun signingInWithGoogleLogsInAndOpensTheMainContainer() {
        val activity = startLogin()
        signIn(activity, "tester-new", "id-token-1")
        var started: Intent? = null
        // started keeps the first intent found, since nextStarted removes it and a later poll
        // would miss it.
        waitUntil { started = started ?: nextStarted(activity); started != null }

        assertEquals(MainContainerActivity::class.java.name, started!!.component!!.className)
        // The stored token is the one the backend issued for that id.
        assertEquals(backend.tokenOf("tester-new"), settings.token)
    }

    @Test
    fun aLoggedInUserIsForwardedWithoutTheLoginScreen() {
        // A token set before the activity is built makes onCreate forward at once, so no waiting
        // is needed.
        settings.token = "demo-token"
        val activity = startLogin()

        assertEquals(MainContainerActivity::class.java.name, nextStarted(activity)!!.component!!.className)
        assertTrue(activity.isFinishing)
    }

    /** Opens the app, with a logged-in user, through a dynamic link to [deeplink]; answers the screen and what it started. */
    private fun openFromLink(deeplink: String): Pair<LoginActivity, Intent> {
        settings.token = "demo-token"
        val intent = Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java).setData(Uri.parse("https://solmelia.page.link/w"))
        // Firebase hands the app a dynamic link as this extra.
        val link = DynamicLinkData(null, deeplink, 0, 0L, null, null)
        SafeParcelableSerializer.serializeToIntentExtra(link, intent, "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA")
        val activity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()

        var started: Intent? = null
        waitUntil { started = started ?: nextStarted(activity); started != null }
        assertEquals(MainContainerActivity::class.java.name, started!!.component!!.className)
        return activity to started!!
    }

    @Test
    fun aLoggedInUserOpenedFromALinkGoesWhereTheLinkSays() {
        val (_, started) = openFromLink("https://solmelia.example/app/withdraw")
        // The withdraw path must arrive as ShowWithdraw set to true.
        assertTrue(started.getBooleanExtra("ShowWithdraw", false))
    }

    @Test
    fun aLinkWithNoPathOpensTheMainContainerAndClosesTheLoginScreen() {
        val (activity, started) = openFromLink("https://solmelia.example")
        // A link with no path means no extras at all, and the login screen still finishes.
        assertNull(started.extras)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aFailedDeviceIdLookupLeavesTheDeviceIdAsItWas() {
        val before = Platform.instance.deviceID
        // Tasks.forException gives an already failed task and onComplete is called directly, so
        // the failure branch runs before the check.
        DeviceIdCompleteListener(Platform.instance).onComplete(Tasks.forException(IOException("offline")))
        assertEquals(before, Platform.instance.deviceID)
    }

    @Test
    fun failedSignInsShowTheErrorStateWithTheTemporaryUserId() {
        // An empty token, a server error and a refused (banned) user each end in the error state.
        for ((id, token) in listOf("tester-empty" to "", "tester-500" to "id-token-2", "banned-google-id" to "id-token-3")) {
            if (id == "tester-500") backend.failNext("user/loginorcreate", 500)
            // Each case gets a new activity, because each one ends in the error state.
            val activity = startLogin()
            signIn(activity, id, token)
            // Each case must show errorId holding the temporary user id and put the failure title
            // on the button's first line, with nothing started and no token saved.
            waitUntil { activity.binding.errorId.visibility == View.VISIBLE }
            assertEquals(settings.tempUserID, activity.binding.errorId.text.toString())
            assertEquals(activity.getString(R.string.login_failed_title), activity.binding.joinWithGoogleButton.text.lines().first())
            assertNull(nextStarted(activity))
            assertTrue(settings.token.isEmpty())
        }
    }

    @Test
    fun aCancelledSignInStaysOnTheLoginScreen() {
        val activity = startLogin()
        signIn(activity, "tester-cancel", null, Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED))
        // The condition holds at once, so this only idles the main looper once, letting the result
        // handling run before the checks.
        waitUntil { true }

        // A cancel shows no error and keeps the normal title.
        assertEquals(View.GONE, activity.binding.errorId.visibility)
        assertEquals(activity.getString(R.string.login_title), activity.binding.joinWithGoogleButton.text.toString())
        assertNull(nextStarted(activity))
    }
}
