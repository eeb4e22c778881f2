/*
 * Drives PushService the way Firebase delivery would: each push builds a Bundle of string pairs,
 * wraps it in a RemoteMessage and hands it to a newly set-up service. Posted notifications are
 * then read through Robolectric's shadow of the NotificationManager. Content messages are checked
 * for their title, their priority and the intent a tap opens. Operation messages are checked
 * through their effects on settings, on the backend's request log, on Customer.io's recorded
 * activity and on the fragments of a running MainContainerActivity. Effects that happen later are
 * awaited with waitUntil from AppTest rather than asserted at once.
 */
package com.solmelia.androidApp.push

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.solmelia.androidApp.AppTest
import com.solmelia.androidApp.MainContainerActivity
import com.solmelia.androidApp.R
import com.solmelia.androidApp.applist.AppListFragment
import com.solmelia.androidApp.cashout.CashoutFragment
import com.solmelia.androidApp.dialog.userdetails.PromotionDialog
import com.solmelia.androidApp.login.LoginActivity
import com.solmelia.shared.network.CustomerIOAPI
import com.solmelia.shared.network.EventType
import io.customer.sdk.CustomerIO
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest : AppTest() {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use asks the current application for its notification manager again.
     */
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /** Hands [data] to PushService as Firebase does. */
    private fun push(vararg data: Pair<String, String>) {
        // Every value goes in as a String, as in a Firebase data message; if a key is passed
        // twice, the later pair overwrites the earlier one in the Bundle.
        val bundle = Bundle().apply { data.forEach { (k, v) -> putString(k, v) } }
        // Each push sets up its own service instance, so no state held in a service object carries
        // over from one push to the next.
        Robolectric.setupService(PushService::class.java).onMessageReceived(RemoteMessage(bundle))
    }

    /**
     * The Intent the notification's PendingIntent was built from, which is what a tap would start.
     */
    private fun Notification.opens() = shadowOf(contentIntent).savedIntent

    @Test
    fun aContentMessageShowsItsNotificationThatOpensWhatItsActionNames() {
        // The notification_id becomes the id the notification is posted under, so
        // getNotification(7) below finds it; importance 4 is expected to come out as
        // PRIORITY_HIGH.
        push(PushService.KEY_CONTENT to """{"notification_id":7,"title":"Paid","message":"Your payout is sent","click_action":"gotowithdraw","importance":4}""")
        // An unrecognised click_action is expected to open LoginActivity.
        push(PushService.KEY_CONTENT to """{"notification_id":8,"title":"News","click_action":"somewhere"}""")
        // A second notification that opens MainContainerActivity, used below to check that extras
        // stay separate per notification.
        push(PushService.KEY_CONTENT to """{"notification_id":9,"title":"Profile","click_action":"gotoprofile"}""")

        val withdraw = notifications.getNotification(7)
        assertEquals("Paid", withdraw.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(Notification.PRIORITY_HIGH, withdraw.priority)
        assertEquals(MainContainerActivity::class.java.name, withdraw.opens().component!!.className)
        assertTrue(withdraw.opens().getBooleanExtra("ShowWithdraw", false))
        // A later notification that opens the same screen leaves the earlier one's extras alone.
        assertTrue(!withdraw.opens().hasExtra("ShowProfile"))
        assertTrue(notifications.getNotification(9).opens().getBooleanExtra("ShowProfile", false))
        assertEquals(LoginActivity::class.java.name, notifications.getNotification(8).opens().component!!.className)
    }

    @Test
    fun operationsRefreshTheOffersResetTheCountdownLogAndShowThePromotion() {
        // Sets a token and a non-zero countdown first, so the reset operation has something to
        // change and can be seen to set it to 0.
        settings.token = "demo-token"
        settings.withdrawCountdown = 500
        val activity = Robolectric.buildActivity(MainContainerActivity::class.java).setup().get()
        waitUntil { activity.supportFragmentManager.findFragmentById(R.id.containerFragmentHolder) is AppListFragment }
        // A lambda, so each call counts the log again instead of keeping one early count.
        val quests = { backend.requestLog.count { it.endsWith("/api/user/quest") } }
        waitUntil { quests() > 0 }
        // Baseline taken after the first load, so only a request made because of the push raises
        // the count.
        val loaded = quests()

        // Operation names arrive comma-separated and in mixed case, and all four are expected to
        // act; their parameters share one JSON object in the content key.
        push(
            PushService.KEY_OPERATIONS to "RefreshAppList,RESETWITHDRAWCOUNTER,ANALYTICSEVENT,SHOW_PROMOTION_DIALOG",
            PushService.KEY_OPERATIONS_CONTENT to """{"ResetWithdrawCounter":"You can withdraw again","event_name":"promo_seen","campaign":"x1"}"""
        )

        waitUntil { quests() > loaded }
        waitUntil { activity.supportFragmentManager.findFragmentByTag("Promotion") is PromotionDialog }
        assertEquals(0, settings.withdrawCountdown)
        assertEquals("You can withdraw again", settings.withdrawOkMessage)
        // Takes the most recent matching activity, so events with the same name from earlier runs
        // cannot satisfy the check.
        val event = CustomerIO.instance().activities.last { it.name == "promo_seen" }
        assertEquals("x1", event.attributes["campaign"])
        // The flag is expected to be cleared once the dialog is shown.
        assertTrue(!settings.promotionDialogNeeded)

        // On the cashout tab, REFRESHKYC fetches the withdraw info again.
        activity.binding.bottomNav.selectedItemId = R.id.bottomNavCashout
        val withdrawInfo = { backend.requestLog.count { it == "GET /api/user/withdraw" } }
        // Waits until the cashout fragment has a view and its withdraw status has loaded, so the
        // initial fetch is already in the baseline count.
        waitUntil { (activity.supportFragmentManager.findFragmentById(R.id.containerFragmentHolder) as? CashoutFragment)?.let { it.view != null && it.vm.getOnWithdrawStatus().value?.withdrawStatus != null } == true }
        val before = withdrawInfo()
        push(PushService.KEY_OPERATIONS to "REFRESHKYC")
        // Exactly one extra request: a refresh that fetched twice would fail this check.
        waitUntil { withdrawInfo() == before + 1 }
    }

    @Test
    fun anyOtherMessageGoesToCustomerIoFirstThenToTheGenericNotification() {
        // The CIO-Delivery keys mark a Customer.io message; its delivery id is expected among the
        // pushes Customer.io recorded.
        push("CIO-Delivery-ID" to "d-1", "CIO-Delivery-Token" to "t")
        push("greeting" to "hello")
        // Same key with a different value: both are expected to stay posted, not one replacing the
        // other.
        push("greeting" to "again")

        assertTrue("d-1" in CustomerIO.instance().deliveredPushes)
        // Counts only notifications whose tap opens MainContainerActivity.
        val generic = notifications.allNotifications.filter { it.contentIntent != null && it.opens().component?.className == MainContainerActivity::class.java.name }
        assertEquals(2, generic.size)
        // Each message's data pairs are expected back as string extras on the intent its
        // notification opens.
        assertEquals(setOf("hello", "again"), generic.map { it.opens().getStringExtra("greeting") }.toSet())
    }

    @Test
    fun aNewTokenGoesToCustomerIoAndForALoggedInUserToTheServer() {
        settings.token = "demo-token"
        Robolectric.setupService(PushService::class.java).onNewToken("fcm-token-1")

        // The server's record for the logged-in user's token is expected to get the new FCM token
        // in its pushToken field.
        waitUntil { backend.snapshot("demo-token")!!["pushToken"]?.jsonPrimitive?.content == "fcm-token-1" }
        assertEquals("fcm-token-1", CustomerIO.instance().deviceToken)
    }

    @Test
    fun thePushMetricReachesItsEndpoint() {
        System.setProperty("customerio.trackUrl", backend.baseUrl)
        // Uses whichever EventType is declared first; only the delivery id is checked.
        runBlocking { getKoin().get<CustomerIOAPI>().trackPushMetrics("d-2", "device-1", EventType.values().first()) }

        assertEquals("d-2", backend.pushEvents.last()["delivery_id"]!!.jsonPrimitive.content)
    }
}
