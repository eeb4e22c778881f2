/*
 * Launches MainContainerActivity under Robolectric with a token written to settings first, and
 * checks where the app sends each kind of user. A new user goes through the UserDetails and Rules
 * fragments to the offers tab, and an established user goes straight to the offers. An unknown
 * token leads to LoginActivity, and a flagged account gets an ErrorDialog. Gate screens and
 * dialogs are found by fragment tag, and the current tab by the containerFragmentHolder id. The
 * backend's per-token state is read back with snapshot to confirm what the screens sent.
 */
package com.solmelia.androidApp

import android.view.View
import com.solmelia.androidApp.applist.AppListFragment
import com.solmelia.androidApp.databinding.DialogErrorBinding
import com.solmelia.androidApp.databinding.FragmentRulesBinding
import com.solmelia.androidApp.databinding.FragmentUserDetailsBinding
import com.solmelia.androidApp.dialog.ErrorDialog
import com.solmelia.androidApp.login.LoginActivity
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainContainerTest : AppTest() {

    /**
     * The token goes into settings before the activity is built, so the activity's setup already
     * runs with it.
     */
    private fun startMain(token: String): MainContainerActivity {
        settings.token = token
        return Robolectric.buildActivity(MainContainerActivity::class.java).setup().get()
    }

    /**
     * Finds a fragment added under a tag, such as the gate screens and ErrorDialog; it is null
     * once that fragment is removed.
     */
    private fun MainContainerActivity.shown(tag: String) = supportFragmentManager.findFragmentByTag(tag)

    private fun MainContainerActivity.tab() = supportFragmentManager.findFragmentById(R.id.containerFragmentHolder)

    @Test
    fun aNewUserGivesDetailsAndAcceptsTheRulesBeforeTheOffers() {
        // The !! fails the test at once if the backend knows no user for this id.
        val token = backend.tokenOf("new-google-id")!!
        val activity = startMain(token)

        // Waits for the fragment's view and not just the fragment, because the binding below needs
        // requireView.
        waitUntil { activity.shown("UserDetails")?.view != null }
        val details = FragmentUserDetailsBinding.bind(activity.shown("UserDetails")!!.requireView())
        details.goToAppButton.performClick()
        // Neither age nor gender given: both are refused and nothing is sent.
        assertNotNull(details.age.error)
        assertEquals(View.VISIBLE, details.genderSelectionError.visibility)
        details.women.performClick()
        details.ageEditText.setText("31")
        details.goToAppButton.performClick()

        waitUntil { activity.shown("Rules")?.view != null }
        val rules = FragmentRulesBinding.bind(activity.shown("Rules")!!.requireView())
        // Clicks accept whenever the button is enabled and the Rules fragment is still present,
        // and stops once the offers tab holds the container. This handles a button that enables
        // late and more than one set of rules; the backend ends with two accepted rules.
        waitUntil {
            if (rules.acceptButton.isEnabled && activity.shown("Rules") != null) rules.acceptButton.performClick()
            activity.tab() is AppListFragment
        }
        val state = backend.snapshot(token)!!
        // The age typed in the form, 31, is what the backend stored as birthday.
        assertEquals("31", state["birthday"]!!.jsonPrimitive.content)
        assertEquals(2, state["acceptedRules"]!!.jsonArray.size)
        assertTrue(state["installed"]!!.jsonArray.isNotEmpty())
    }

    @Test
    fun aUserWhoPassedTheGateSeesTheOffersTab() {
        val activity = startMain("demo-token")

        waitUntil { activity.tab() is AppListFragment }
        assertEquals(R.id.bottomNavApps, activity.binding.bottomNav.selectedItemId)
        assertTrue(activity.shown("UserDetails") == null && activity.shown("Rules") == null)
    }

    @Test
    fun anUnknownTokenLogsOutToTheLoginScreen() {
        val activity = startMain("expired-token")

        // Polls with peek, which leaves the intent queued, so nextStartedActivity below can still
        // take it.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val login = shadowOf(activity).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertTrue(login.getBooleanExtra("isUnauthorized", false))
        assertTrue(settings.token.isEmpty())
    }



    @Test
    fun aRefusalThatCarriesADialogShowsTheErrorDialog() {
        // The flag is cleared in finally even when an assertion fails, so later tests that use
        // demo-token are not refused.
        backend.flagForReview("demo-token")
        try {
            val activity = startMain("demo-token")

            waitUntil { activity.shown("ErrorDialog")?.view != null }
            val dialog = DialogErrorBinding.bind(activity.shown("ErrorDialog")!!.requireView())
            assertEquals("Account under review", dialog.errorTitle.text.toString())
            // A 406 dialog's button only closes it, whatever action it names.
            dialog.errorActionButton.performClick()
            waitUntil { activity.shown("ErrorDialog") == null }
            assertTrue(!activity.isFinishing)
        } finally {
            backend.flagForReview("demo-token", false)
        }
    }
}
