/*
 * Tests the profile tab of the main screen, whose ProfileFragment publishes its state through
 * vm.uiStateFlow. openProfile resets the user's KYC status, starts the main screen, waits for the
 * offers list, switches the bottom bar to the profile and waits until the state leaves Loading.
 * Each test seeds backend data before calling it. The checks then read shown texts and state
 * types, and the KYC and PayPal flows also hand results and web pages back to the app.
 */
package com.solmelia.androidApp.profile

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.solmelia.androidApp.AppTest
import com.solmelia.androidApp.MainContainerActivity
import com.solmelia.androidApp.R
import com.solmelia.androidApp.applist.AppListFragment
import com.solmelia.androidApp.browse
import com.solmelia.androidApp.clickText
import com.solmelia.androidApp.runUntil
import com.solmelia.androidApp.shownTexts
import com.solmelia.androidApp.databinding.PaypalVerificationBinding
import com.solmelia.androidApp.kyc.KycActivity
import com.solmelia.androidApp.paypal.VerifyPaypalDialog
import com.solmelia.androidApp.profile.compose.UiState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStandIn.Kyc

@RunWith(RobolectricTestRunner::class)
class ProfileTest : AppTest() {

    private val token = "demo-token"
    private lateinit var activity: MainContainerActivity
    /**
     * Looked up again on each access, because navigation replaces the tab fragment; the cast
     * throws if another tab is shown.
     */
    private val profile get() = activity.supportFragmentManager.findFragmentById(R.id.containerFragmentHolder) as ProfileFragment
    /**
     * The current screen state, which is Loading until the profile answer arrives.
     */
    private val uiState get() = profile.vm.uiStateFlow.value.uiSate
    private fun texts() = profile.requireView().shownTexts()

    /** The logged-in user opens the profile tab of the main screen. */
    private fun openProfile() {
        settings.token = token
        // With KYC at NONE the profile offers the identity check, which the shown-profile and KYC
        // tests expect.
        backend.setKycStatus(token, Kyc.NONE)
        activity = Robolectric.buildActivity(MainContainerActivity::class.java).setup().get()
        runUntil { activity.supportFragmentManager.findFragmentById(R.id.containerFragmentHolder) is AppListFragment }
        activity.binding.bottomNav.selectedItemId = R.id.bottomNavProfile
        runUntil {
            (activity.supportFragmentManager.findFragmentById(R.id.containerFragmentHolder) as? ProfileFragment)?.view != null &&
                uiState !is UiState.Loading
        }
    }

    @Test
    fun theProfileTabShowsTheUsersProfile() {
        // A stored PayPal mail makes the profile show the connected line rather than the connect
        // action.
        backend.setPaypalMail(token, "demo.user@example.com")
        openProfile()
        assertTrue(uiState is UiState.ProfileReady)
        runUntil { texts().contains("Demo User") }
        assertTrue(texts().containsAll(listOf(
            "Active", "demo.user@example.com", "PayPal connected: demo.user@example.com",
            "Verify your identity to withdraw large amounts"
        )))
    }

    @Test
    fun aFailedProfileShowsTheWholeScreenErrorAndTryAgainReloadsIt() {
        // Only the next profile request fails, so the reload started by Try again gets the real
        // profile.
        backend.failNext("user/profile")
        openProfile()
        assertTrue(uiState is UiState.WholeScreenError)
        runUntil { texts().contains("Try again") }
        assertTrue(texts().contains("Unknown server error"))

        profile.requireView().clickText("Try again")
        runUntil { uiState is UiState.ProfileReady && texts().contains("Demo User") }
    }

    @Test
    fun theKycActionOpensTheIdentityCheckAndItsErrorIsKept() {
        openProfile()
        runUntil { texts().contains("Verify your identity to withdraw large amounts") }

        profile.requireView().clickText("Verify your identity to withdraw large amounts")
        // The identity check is started for a result. Handing back RESULT_OK with an error extra
        // makes the view model keep that message as kycErrorMessage.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(KycActivity::class.java.name, started.intent.component!!.className)

        shadowOf(activity).receiveResult(
            started.intent, Activity.RESULT_OK, Intent().putExtra(KycActivity.RESULT_ERROR_MSG_KEY, "Photo too dark")
        )
        runUntil { profile.vm.uiStateFlow.value.kycErrorMessage == "Photo too dark" }
    }

    @Test
    fun connectingPaypalFromTheProfileShowsTheConnectedAccount() {
        // With no PayPal mail stored the profile offers to connect an account.
        backend.setPaypalMail(token, null)
        openProfile()
        runUntil { texts().contains("Connect your PayPal account") }

        profile.requireView().clickText("Connect your PayPal account")
        runUntil { (profile.childFragmentManager.findFragmentByTag("VerifyPaypalDialog") as? VerifyPaypalDialog)?.view != null }
        val dialog = profile.childFragmentManager.findFragmentByTag("VerifyPaypalDialog") as VerifyPaypalDialog
        val web = PaypalVerificationBinding.bind(dialog.requireView()).paypalWebview
        // The URL first loaded carries redirect_uri and state; the answer sends the browser back
        // to redirect_uri with a code and the same state.
        val start = Uri.parse(shadowOf(web).lastLoadedUrl)
        val answer = "${start.getQueryParameter("redirect_uri")}?code=auth-code-2&state=${start.getQueryParameter("state")}"
        // The redirect is requested once and must answer 200. The web view client is then told the
        // page finished, as a web view would report it.
        assertEquals(200, browse(answer))
        shadowOf(web).webViewClient.onPageFinished(web, answer)

        runUntil { texts().contains("PayPal connected: demo.user@example.com") }
        // Once the account is connected, the verification dialog is no longer attached.
        assertTrue(profile.childFragmentManager.findFragmentByTag("VerifyPaypalDialog") == null)
    }
}
