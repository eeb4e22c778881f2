/*
 * Tests the cashout tab for the demo-token user. @Before puts the backend back to a known user: no
 * KYC, a PayPal mail, no review flag and a balance of 7200. openCashout builds
 * MainContainerActivity through a kept ActivityController so tests can pause and resume it,
 * switches the bottom nav to cashout and waits until a withdraw status is known. Tests then enter
 * amounts or call proceedToWithdraw, and check status(), the on-screen texts, settings, the
 * backend's balance and the order of requests in requestLog. All waits go through runUntil, since
 * backend calls finish on other threads.
 */
package com.solmelia.androidApp.cashout

import android.net.Uri
import android.os.Bundle
import androidx.core.view.isVisible
import com.solmelia.androidApp.AppTest
import com.solmelia.androidApp.MainContainerActivity
import com.solmelia.androidApp.R
import com.solmelia.androidApp.applist.AppListFragment
import com.solmelia.androidApp.browse
import com.solmelia.androidApp.runUntil
import com.solmelia.androidApp.databinding.FragmentCashoutBinding
import com.solmelia.androidApp.databinding.PaypalVerificationBinding
import com.solmelia.androidApp.history.HistoryFragment
import com.solmelia.androidApp.history.HistoryViewModel.UiState.HistoryTopItem
import com.solmelia.androidApp.kyc.KycActivity
import com.solmelia.androidApp.paypal.VerifyPaypalDialog
import com.solmelia.androidApp.push.PushService
import com.google.firebase.messaging.RemoteMessage
import com.solmelia.shared.cashout.CashoutViewModel.WithdrawStatus
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.BackendStandIn.Kyc

@RunWith(RobolectricTestRunner::class)
class CashoutTest : AppTest() {

    private val token = "demo-token"
    private val mail = "demo.user@example.com"
    private lateinit var controller: ActivityController<MainContainerActivity>
    /**
     * controller is lateinit, so reading activity before openCashout throws
     * UninitializedPropertyAccessException.
     */
    private val activity get() = controller.get()
    private fun tab() = activity.supportFragmentManager.findFragmentById(R.id.containerFragmentHolder)
    /**
     * Throws ClassCastException while another tab holds the container, so it is only read after
     * waiting for the cashout tab.
     */
    private val cashout get() = tab() as CashoutFragment
    /**
     * Null until the first withdraw info has arrived; openCashout waits until it is not null.
     */
    private fun status() = cashout.vm.getOnWithdrawStatus().value?.withdrawStatus
    /**
     * Pass a requestLog.size taken earlier to get only the requests made since then.
     */
    private fun requestsSince(mark: Int) = backend.requestLog.drop(mark)

    /** The tests share one stand-in: each starts from the seeded demo user, with no withdraw pending. */
    @Before
    fun resetDemoUser() {
        // The cooldown is set back first; the clock is then moved on by 60 × 60_000 = 3,600,000,
        // so a cooldown left by an earlier test's withdraw has passed.
        backend.setWithdrawCooldown(10.0)
        backend.advanceClock(60 * 60_000L)
        backend.setKycStatus(token, Kyc.NONE)
        backend.setPaypalMail(token, mail)
        backend.flagForReview(token, false)
        setBalance(7200.0)
    }

    private fun setBalance(target: Double) {
        // The balance is only changed by adding to it, so the difference is added: after a test
        // leaves 1200, +6000 brings it back to 7200. A difference of 0 skips the call.
        val diff = target - backend.balanceOf(token)!!
        if (diff != 0.0) backend.addBalance(token, diff)
    }

    /** The logged-in user opens the cashout tab of the main screen; returns it once the withdraw info is shown. */
    private fun openCashout(): FragmentCashoutBinding {
        settings.token = token
        controller = Robolectric.buildActivity(MainContainerActivity::class.java).setup()
        // Waits for the offers tab the main screen opens on before the cashout item is selected.
        runUntil { tab() is AppListFragment }
        activity.binding.bottomNav.selectedItemId = R.id.bottomNavCashout
        // Both the fragment's view and a withdraw status are needed, because tests read the
        // binding and status() at once.
        runUntil { (tab() as? CashoutFragment)?.view != null && status() != null }
        return FragmentCashoutBinding.bind(cashout.requireView())
    }

    @Test
    fun aUserWithdrawsAndSeesTheWithdrawalInTheHistory() {
        val screen = openCashout()
        assertEquals(WithdrawStatus.OK, status())
        // 5000 coins is the minimum, shown as 5.00 USD.
        assertEquals("You can withdraw from 5000 coins (5.00 USD).", screen.description.text.toString())
        assertEquals(mail, screen.paypalMail.text.toString())
        val vm = cashout.vm
        val mark = backend.requestLog.size

        // 6000 of the 7200 balance is sent, leaving 1200 on the backend.
        screen.insertAmount.setText("6000")
        screen.actionButton.performClick()

        runUntil { tab() is HistoryFragment }
        assertEquals(1200.0, backend.balanceOf(token)!!, 0.0)
        // The server left msg_ok empty: the app keeps its own 10-minute countdown.
        assertTrue(settings.withdrawCountdown > System.currentTimeMillis() + 9 * 60_000)
        // The balance is fetched again after the withdraw, and the in-app review was asked for.
        val log = requestsSince(mark)
        // indexOf finds the first occurrence since the mark, so the balance GET must come after
        // the withdraw PUT; if either is missing the comparison fails.
        assertTrue(log.indexOf("GET /api/user") > log.indexOf("PUT /api/user/withdraw"))
        // The review event was both consumed and true.
        vm.getDisplayReviewPopup().value!!.let { assertTrue(it.hasBeenHandled && it.peekContent()) }
        val history = (tab() as HistoryFragment).historyVM
        // The history is filled after the tab opens, so the withdrawn line is waited for.
        runUntil { history.state.value.historyItems.any { it.amountText == "-6000 coins" } }
        assertEquals(HistoryTopItem.WITHDRAW, history.state.value.selectedHistory)
    }

    @Test
    fun withoutACooldownTheServersOkMessageIsKept() {
        // A cooldown of 0 makes the server send a success message, which the app keeps, and no
        // countdown is stored.
        backend.setWithdrawCooldown(0.0)
        val screen = openCashout()
        screen.insertAmount.setText("5000")
        screen.actionButton.performClick()

        runUntil { tab() is HistoryFragment }
        assertEquals("Your withdrawal of 5000 coins is on its way to $mail.", settings.withdrawOkMessage)
        assertEquals(0L, settings.withdrawCountdown)
    }

    @Test
    fun aWithdrawAboveTheKycThresholdOpensTheIdentityCheck() {
        // With 25,000 coins, 21,000 passes the balance check but is above the identity-check
        // threshold.
        setBalance(25_000.0)
        val screen = openCashout()

        screen.insertAmount.setText("21000")
        screen.actionButton.performClick()

        runUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(KycActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(WithdrawStatus.VERIFICATION_REQUIRED, status())
        assertEquals("Verify", screen.actionButton.text.toString())
        // The balance is untouched, so no withdraw happened.
        assertEquals(25_000.0, backend.balanceOf(token)!!, 0.0)
        // Its verify button opens the check again.
        screen.actionButton.performClick()
        // No wait here, so the second click starts KycActivity before performClick returns.
        assertEquals(KycActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun belowTheMinimumTheFindAnAppButtonGoesToTheOffers() {
        // 3000 is below the 5000 minimum, so the amount field is hidden and the button leads to
        // the offers.
        setBalance(3000.0)
        val screen = openCashout()
        assertEquals(WithdrawStatus.MIN_AMOUNT, status())
        assertEquals("You need at least 5000 coins (5.00 USD) to withdraw.", screen.description.text.toString())
        assertFalse(screen.insertAmountWrapper.isVisible)

        screen.actionButton.performClick()
        runUntil { tab() is AppListFragment }
        assertEquals(R.id.bottomNavApps, activity.binding.bottomNav.selectedItemId)
    }

    @Test
    fun aKycErrorShowsTheErrorScreenWhoseRetryStartsTheCheckAgain() {
        // The reason given with the KYC error is appended to the error screen's body.
        backend.setKycStatus(token, Kyc.ERROR, "document unreadable")
        val screen = openCashout()
        assertEquals(WithdrawStatus.KYC_ERROR, status())
        assertTrue(screen.errorScreen.content.isVisible && !screen.stateContent.isVisible)
        assertEquals("We could not verify your identity: document unreadable", screen.errorScreen.body.text.toString())

        screen.errorScreen.errorActionButton.performClick()
        assertEquals(KycActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aFailedWithdrawInfoShowsTheErrorScreenUntilTheTabIsResumed() {
        // Only the next user/withdraw request fails; the refetch after pause and resume succeeds.
        backend.failNext("user/withdraw")
        val screen = openCashout()
        assertEquals(WithdrawStatus.ERROR, status())
        assertTrue(screen.errorScreen.content.isVisible && !screen.stateContent.isVisible)
        assertFalse(screen.errorScreen.errorActionButton.isVisible)
        assertEquals("Unknown server error", screen.errorScreen.body.text.toString())

        // Resuming the activity resumes the tab, which fetches the withdraw info again.
        controller.pause().resume()
        runUntil { status() == WithdrawStatus.OK }
        assertTrue(screen.stateContent.isVisible && !screen.errorScreen.content.isVisible)
    }

    @Test
    fun connectingPaypalReportsAnErrorOrTheConnectedAccount() {
        // Without a PayPal mail the status asks to connect PayPal first.
        backend.setPaypalMail(token, null)
        val screen = openCashout()
        assertEquals(WithdrawStatus.PAYPAL_VERIFICATION, status())
        assertEquals("Connect PayPal", screen.actionButton.text.toString())

        // PayPal sends the user back with an error: the dialog closes and shows it.
        var web = openPaypal(screen)
        // The start URL carries the redirect_uri and state that PayPal would send back; the state
        // is copied into the return so it matches.
        val start = Uri.parse(shadowOf(web).lastLoadedUrl)
        val returnUrl = start.getQueryParameter("redirect_uri")!!
        val state = start.getQueryParameter("state")!!
        // Stands in for PayPal returning to the app's redirect with an error; the dialog shows the
        // error description decoded from the URL.
        shadowOf(web).webViewClient.onPageFinished(web, "$returnUrl?error=access_denied&error_description=You+cancelled&state=$state")
        runUntil { paypalDialog() == null }
        assertEquals("You cancelled", screen.successStatusText.text.toString())

        // PayPal sends the user back with a code: the backend connects the account and the tab shows it.
        web = openPaypal(screen)
        // browse makes a real GET to the return URL first, so the backend has the code and has
        // connected the account before the dialog reacts to the page finishing.
        val answer = "$returnUrl?code=auth-code-1&state=$state"
        assertEquals(200, browse(answer))
        shadowOf(web).webViewClient.onPageFinished(web, answer)
        // The dialog must close and a fresh fetch must report OK, which shows the mail below.
        runUntil { paypalDialog() == null && status() == WithdrawStatus.OK }
        assertEquals(mail, screen.paypalMail.text.toString())
    }

    /**
     * The as? cast gives null while the dialog is absent, which lets callers wait for it to close.
     */
    private fun paypalDialog() = cashout.childFragmentManager.findFragmentByTag("VerifyPaypalDialog") as? VerifyPaypalDialog

    private fun openPaypal(screen: FragmentCashoutBinding): android.webkit.WebView {
        // Clicks Connect PayPal; the dialog opens in the cashout fragment's child fragment
        // manager.
        screen.actionButton.performClick()
        runUntil { paypalDialog()?.view != null }
        val web = PaypalVerificationBinding.bind(paypalDialog()!!.requireView()).paypalWebview
        // The dialog must have loaded PayPal's page already, since callers read its URL at once.
        assertNotNull(shadowOf(web).lastLoadedUrl)
        return web
    }

    @Test
    fun anAmountBelowTheMinimumIsNotSentAndOneTheServerRefusesShowsItsMessage() {
        val screen = openCashout()
        val mark = backend.requestLog.size

        // 4000 is below the 5000 minimum, so it is refused on the device and no withdraw PUT is
        // sent.
        screen.insertAmount.setText("4000")
        screen.actionButton.performClick()
        assertEquals("You need at least 5000 coins (5.00 USD) to withdraw.", screen.insertAmountWrapper.error.toString())
        assertFalse(requestsSince(mark).contains("PUT /api/user/withdraw"))

        // 9000 is above the 7200 balance; the server refuses it, and its message is shown while
        // the button stays usable.
        screen.insertAmount.setText("9000")
        screen.actionButton.performClick()
        runUntil { screen.successStatusText.text.isNotEmpty() }
        assertEquals("You can withdraw at most 7200 coins.", screen.successStatusText.text.toString())
        assertTrue(screen.successStatusText.isVisible && screen.actionButton.isEnabled)
        assertEquals(7200.0, backend.balanceOf(token)!!, 0.0)
    }

    @Test
    fun aFraudScoreGoesOutBeforeTheWithdrawAndAHighOneStopsIt() {
        val screen = openCashout()

        // A fraud score of 0.9 is high enough that the withdraw is refused and the review message
        // shown, with the balance unchanged.
        cashout.vm.proceedToWithdraw("5000", fraudScore = 0.9f)
        runUntil { screen.successStatusText.text.isNotEmpty() }
        assertEquals(
            "Your account is under review. Some features are unavailable until the review is finished.",
            screen.successStatusText.text.toString()
        )
        assertEquals(7200.0, backend.balanceOf(token)!!, 0.0)

        // Clears the review flag set after the high score, so the next withdraw is not refused for
        // it.
        backend.flagForReview(token, false)
        val mark = backend.requestLog.size
        cashout.vm.proceedToWithdraw("5000", fraudScore = 0.1f)
        runUntil { tab() is HistoryFragment }
        // Among the PUT requests since the mark, the fraud score is sent before the withdraw, and
        // nothing else is put.
        assertEquals(listOf("PUT /api/user/fraud", "PUT /api/user/withdraw"), requestsSince(mark).filter { it.startsWith("PUT") })
        assertEquals("0.1", backend.snapshot(token)!!["fraudScore"]!!.jsonPrimitive.content)
        // 7200 minus 5000 leaves 2200.
        assertEquals(2200.0, backend.balanceOf(token)!!, 0.0)
    }

    @Test
    fun aResumeDuringTheCountdownFetchesTheInfoOnlyOnce() {
        backend.setKycStatus(token, Kyc.AWAITING)
        val screen = openCashout()
        // With the check awaiting, the header counts down from the pending check's remaining time,
        // starting in the 29th minute.
        runUntil { screen.header.text.startsWith("Verification in progress\n29:") }
        val mark = backend.requestLog.size

        // Pauses and resumes within the countdown, then runs the looper for 2 s of wall time.
        controller.pause().resume()
        val end = System.currentTimeMillis() + 2_000
        runUntil { System.currentTimeMillis() > end }
        // Exactly one fetch follows the resume, and the countdown keeps running from where it was.
        assertEquals(1, requestsSince(mark).count { it == "GET /api/user/withdraw" })
        assertTrue(screen.header.text.startsWith("Verification in progress\n29:"))
    }

    @Test
    fun afterItsViewIsRecreatedAKycPushFetchesTheInfoNoMoreOftenThanBefore() {
        openCashout()
        // Runs the looper for 1.5 s of wall time, so fetches started earlier have finished before
        // counting.
        fun settle() = System.currentTimeMillis().let { start -> runUntil { System.currentTimeMillis() > start + 1_500 } }
        fun fetchesPerPush(): Int {
            settle()
            val mark = backend.requestLog.size
            // A push whose operations are REFRESHKYC, delivered straight to PushService as
            // Firebase would deliver it.
            val push = Bundle().apply { putString(PushService.KEY_OPERATIONS, "REFRESHKYC") }
            Robolectric.setupService(PushService::class.java).onMessageReceived(RemoteMessage(push))
            settle()
            // Counts only the withdraw-info fetches that this one push caused.
            return requestsSince(mark).count { it == "GET /api/user/withdraw" }
        }
        val before = fetchesPerPush()

        val fragment = cashout
        // Detaching and attaching the same fragment destroys and recreates its view while the
        // instance stays; a push must then cause as many fetches as before.
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        assertEquals(before, fetchesPerPush())
    }

    @Test
    fun whileTheKycCheckIsPendingTheHeaderCountsDownThenTheInfoIsFetchedAgain() {
        backend.setKycStatus(token, Kyc.AWAITING)
        // Moves the backend clock on by 30 × 60_000 − 6_000 = 1,794,000, leaving about six seconds
        // of the 30-minute window the 29: header shows. The header then reaches 00:01 well within
        // runUntil's 15 s.
        backend.advanceClock(30 * 60_000L - 6_000)
        val screen = openCashout()
        assertEquals(WithdrawStatus.KYC_WAITING, status())
        // No action button is shown while the check is waiting.
        assertFalse(screen.actionButton.isVisible)
        val mark = backend.requestLog.size

        runUntil { screen.header.text.toString() == "Verification in progress\n00:01" }
        // Once the countdown runs out, the time leaves the header and a new withdraw-info fetch is
        // made.
        runUntil { screen.header.text.toString() == "Verification in progress" }
        assertTrue(requestsSince(mark).contains("GET /api/user/withdraw"))
    }
}
