package com.solmelia.androidApp.history

import com.solmelia.androidApp.AppTest
import com.solmelia.androidApp.MainContainerActivity
import com.solmelia.androidApp.R
import com.solmelia.androidApp.clickText
import com.solmelia.androidApp.runUntil
import com.solmelia.androidApp.history.HistoryViewModel.Action
import com.solmelia.androidApp.history.HistoryViewModel.UiState.HistoryTopItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class HistoryTest : AppTest() {

    /**
     * The same token goes into settings and into the x-token header, so the app and the direct
     * backend calls act on one account.
     */
    private val token = "demo-token"
    private lateinit var activity: MainContainerActivity
    /**
     * Resolved on every read, so it follows whatever fragment sits in the container; the hard cast
     * throws if that is not the history fragment.
     */
    private val history get() = activity.supportFragmentManager.findFragmentById(R.id.containerFragmentHolder) as HistoryFragment
    /**
     * A getter as well: each read takes the view model's current state, so reads after runUntil
     * see the newest value.
     */
    private val state get() = history.historyVM.state.value

    /** The app opened on its balance screen (the push and deep-link extra), as the logged-in user. */
    private fun openHistory() {
        settings.token = token
        val intent = MainContainerActivity.Launcher().startAndGoToBalance(RuntimeEnvironment.getApplication())
        activity = Robolectric.buildActivity(MainContainerActivity::class.java, intent).setup().get()
        // The wait ends only once the view exists, loading has stopped and rows are present, so a
        // test that seeds no entries before calling this would never get past it.
        runUntil {
            (activity.supportFragmentManager.findFragmentById(R.id.containerFragmentHolder) as? HistoryFragment)?.view != null &&
                !state.isLoading && state.historyItems.isNotEmpty()
        }
    }

    /** A withdrawal made on the backend, as the cashout tab makes it. */
    private fun withdrawOnBackend(amount: Int) {
        // Moves the backend clock forward 60 × 60 000 ms, one hour, before each withdrawal, so
        // every withdrawal falls at a later backend time than the one before.
        backend.advanceClock(60 * 60_000L)
        val call = URL("${backend.baseUrl}api/user/withdraw").openConnection() as HttpURLConnection
        call.requestMethod = "PUT"
        call.doOutput = true
        call.setRequestProperty("x-token", token)
        call.setRequestProperty("Content-Type", "application/json")
        // The amount travels as a JSON string, e.g. {"amount":"5000"}, not as a number.
        call.outputStream.use { it.write("""{"amount":"$amount"}""".encodeToByteArray()) }
        // Fails at setup, with the status code in the message, instead of in a later assertion on
        // the list.
        check(call.responseCode == 200) { "withdraw refused: ${call.responseCode}" }
    }

    @Test
    fun theHistoryShowsEarningsThenWithdrawalsAndRefreshes() {
        backend.addBalance(token, 150.0, "Quest reward")
        withdrawOnBackend(5000)
        openHistory()
        // The screen opens on the earnings tab by default.
        assertEquals(HistoryTopItem.EARNINGS, state.selectedHistory)
        // The rows as the list shows them (Robolectric lays the lazy list out with no visible rows).
        assertTrue(state.historyItems.any { it.title == "Quest reward" && it.amountText == "+150 coins" })

        // Waits for both the selection and the end of loading, since the selection alone does not
        // mean the new rows have arrived.
        history.requireView().clickText("Withdrawals")
        runUntil { state.selectedHistory == HistoryTopItem.WITHDRAW && !state.isLoading }
        assertEquals("PayPal withdrawal", state.historyItems.first().title)
        assertTrue(state.historyItems.any { it.amountText == "-5000 coins" })
        // The withdrawal tab replaces the rows rather than adding to them, so the earning is gone.
        assertFalse(state.historyItems.any { it.title == "Quest reward" })

        // Pull-to-refresh reloads the tab that is shown.
        backend.addBalance(token, 5000.0, "Bonus")
        withdrawOnBackend(5000)
        history.historyVM.handleAction(Action.OnRefreshRequested)
        // The second 5000 withdrawal shows only after the reload, bringing the "-5000 coins" rows
        // to two.
        runUntil { state.historyItems.count { it.amountText == "-5000 coins" } == 2 }
        // Refresh keeps the selected tab instead of going back to earnings.
        assertEquals(HistoryTopItem.WITHDRAW, state.selectedHistory)
    }

    @Test
    fun aFailedReloadKeepsTheListAndReportsTheError() {
        backend.addBalance(token, 40.0, "Daily bonus")
        openHistory()
        val shown = state.historyItems

        // Only the next amounts request fails, and the tab switch below is what makes it.
        backend.failNext("user/amounts")
        history.historyVM.handleAction(Action.OnWithdrawSelected)
        runUntil { history.historyVM.showMessage.value != null && !state.isLoading }
        // On failure the selection stays on earnings, so the tab never shows without its rows.
        assertEquals(HistoryTopItem.EARNINGS, state.selectedHistory)
        // The rows are compared by equality with those shown before the failed load.
        assertEquals(shown, state.historyItems)
        assertEquals("Unknown server error", history.historyVM.showMessage.value!!.peekContent())
    }
}
