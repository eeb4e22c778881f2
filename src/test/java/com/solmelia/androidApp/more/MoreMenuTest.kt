/*
 * Covers the More menu in two hosts. One is the More tab of MainContainerActivity; the other is
 * the standalone MoreActivity, which shows MoreFragment in moreContainer. Inside MoreActivity, the
 * tests cover going to FAQ and back, back at the menu finishing the activity, and recreate()
 * keeping the open screen, the back stack and the hidden invite row. startMoreActivity stores the
 * token before setup, so the activity starts signed in.
 */
package com.solmelia.androidApp.more

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.solmelia.androidApp.R
import com.solmelia.androidApp.databinding.FragmentMoreBinding
import com.solmelia.androidApp.faq.FAQFragment
import com.solmelia.androidApp.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MoreMenuTest : MoreTabTest() {

    /**
     * Throws if the newest dialog is not an AlertDialog or has no message view.
     */
    private fun latestMessage() = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun theProfileAndApplicationsRowsOpenTheirDialogs() {
        val activity = startMain()
        val menu = activity.openMore()

        menu.profile.tap()
        // The profile dialog shows the profile_id label, a space, then the user's email.
        assertEquals(activity.getString(R.string.profile_id) + " demo.user@example.com", latestMessage())
        menu.applications.tap()
        assertEquals(activity.getString(R.string.application_list), latestMessage())
    }

    @Test
    fun logoutReturnsToTheLoginScreenSignedOut() {
        val activity = startMain()
        activity.openMore().logoutButton.tap()

        // The toast is already up right after the tap. The login screen follows later, and signing
        // out empties the token and finishes the main activity.
        assertEquals(activity.getString(R.string.signout_message), ShadowToast.getTextOfLatestToast())
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(settings.token.isEmpty())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun moreActivityHostsTheMenuWithoutTheInviteRow() {
        // Hosted in MoreActivity rather than the main tab, the menu hides its invite row.
        settings.token = "demo-token"
        val activity = Robolectric.buildActivity(MoreActivity::class.java).setup().get()
        fun shown() = activity.supportFragmentManager.findFragmentById(R.id.moreContainer)
        waitUntil { (shown() as? MoreFragment)?.view != null }
        val menu = FragmentMoreBinding.bind(shown()!!.requireView())
        assertEquals(View.GONE, menu.inviteFriends.visibility)

        menu.faq.tap()
        waitUntil { shown() is FAQFragment }
        // Back pops FAQ off moreContainer, and the menu shows again.
        activity.onBackPressed()
        waitUntil { shown() is MoreFragment }
    }

    /**
     * Takes the activity as receiver, so tests that hold a controller can read moreContainer of
     * whichever activity instance is current.
     */
    private fun MoreActivity.shown() = supportFragmentManager.findFragmentById(R.id.moreContainer)

    /**
     * Returns the controller rather than the activity so tests can call recreate(), and returns
     * only once MoreFragment's view exists.
     */
    private fun startMoreActivity() = Robolectric.buildActivity(MoreActivity::class.java).also {
        settings.token = "demo-token"
        it.setup()
        waitUntil { (it.get().shown() as? MoreFragment)?.view != null }
    }

    @Test
    fun backOnTheMenuClosesMoreActivity() {
        val activity = startMoreActivity().get()
        // At the menu nothing is on the back stack, so back finishes the activity.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aRecreatedMoreActivityKeepsTheOpenScreen() {
        val controller = startMoreActivity()
        FragmentMoreBinding.bind(controller.get().shown()!!.requireView()).faq.tap()
        waitUntil { controller.get().shown() is FAQFragment }
        val activity = controller.recreate().get()
        waitUntil { activity.shown()?.view != null }
        assertTrue(activity.shown() is FAQFragment)
        // FAQ comes back with its single back-stack entry, so back would still lead to the menu.
        assertEquals(1, activity.supportFragmentManager.backStackEntryCount)
    }

    @Test
    fun aRecreatedMoreMenuStillHidesTheInviteRow() {
        // The invite row must stay hidden after recreation as well, not only on first creation.
        val activity = startMoreActivity().recreate().get()
        waitUntil { activity.shown()?.view != null }
        assertEquals(View.GONE, FragmentMoreBinding.bind(activity.shown()!!.requireView()).inviteFriends.visibility)
    }
}
