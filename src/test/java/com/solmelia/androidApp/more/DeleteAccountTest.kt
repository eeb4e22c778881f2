/*
 * Deletes the demo user's account through the More menu's delete row and its confirmation dialog,
 * twice. The first attempt meets a queued backend failure. After it, the user still exists on the
 * server, the stored token is kept and no screen is started. The second attempt succeeds. The app
 * then starts LoginActivity with the deletion message, empties the token, and the backend no
 * longer knows the user.
 */
package com.solmelia.androidApp.more

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.solmelia.androidApp.R
import com.solmelia.androidApp.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Its own class: a deleted seed user is gone for the rest of the class. */
@RunWith(RobolectricTestRunner::class)
class DeleteAccountTest : MoreTabTest() {

    @Test
    fun deletingTheAccountEndsOnTheLoginScreenWhileAFailureKeepsIt() {
        val activity = startMain()
        val menu = activity.openMore()
        // Remote config "show_delete_account" is off by default: the row is hidden (its action stays wired).
        assertEquals(View.GONE, menu.deleteAccount.visibility)
        // Clicks with performClick directly, because tap() waits until the view is shown and this
        // row is GONE.
        val confirm = {
            menu.deleteAccount.performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }

        // The failure applies to the next "user/delete" request only, so the second confirm
        // reaches the working backend.
        backend.failNext("user/delete", 503, "Deletion is not possible right now.")
        confirm()
        waitUntil { ShadowToast.getTextOfLatestToast() != activity.getString(R.string.delete_account_message) } // the failure
        assertNotNull(backend.snapshot("demo-token"))
        assertEquals("demo-token", settings.token)
        assertNull(shadowOf(activity).peekNextStartedActivity())

        confirm()
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val login = shadowOf(activity).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertEquals(activity.getString(R.string.account_deleted_login_screen_msg), login.getStringExtra("reasonMessage"))
        assertNull(backend.snapshot("demo-token"))
        assertTrue(settings.token.isEmpty())
    }
}
