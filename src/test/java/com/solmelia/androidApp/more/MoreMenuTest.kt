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

    private fun latestMessage() = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun theProfileAndApplicationsRowsOpenTheirDialogs() {
        val activity = startMain()
        val menu = activity.openMore()

        menu.profile.tap()
        assertEquals(activity.getString(R.string.profile_id) + " demo.user@example.com", latestMessage())
        menu.applications.tap()
        assertEquals(activity.getString(R.string.application_list), latestMessage())
    }

    @Test
    fun logoutReturnsToTheLoginScreenSignedOut() {
        val activity = startMain()
        activity.openMore().logoutButton.tap()

        assertEquals(activity.getString(R.string.signout_message), ShadowToast.getTextOfLatestToast())
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(settings.token.isEmpty())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun moreActivityHostsTheMenuWithoutTheInviteRow() {
        settings.token = "demo-token"
        val activity = Robolectric.buildActivity(MoreActivity::class.java).setup().get()
        fun shown() = activity.supportFragmentManager.findFragmentById(R.id.moreContainer)
        waitUntil { (shown() as? MoreFragment)?.view != null }
        val menu = FragmentMoreBinding.bind(shown()!!.requireView())
        assertEquals(View.GONE, menu.inviteFriends.visibility)

        menu.faq.tap()
        waitUntil { shown() is FAQFragment }
        activity.onBackPressed()
        waitUntil { shown() is MoreFragment }
    }
}
