/*
 * Robolectric tests that drive the Sdk singleton against a local HTTP server, checking what
 * reaches the server and what listeners get back. startSdk points BASE_URL_PROPERTY at the server
 * before start and blocks until the entity has a timestamp, which the tests take as the sign of a
 * finished start. Requests finish on other threads, so every check after an asynchronous call
 * first polls with waitUntil.
 */
package TR

import TR.core.Sdk
import TR.http.HttpResponse
import TR.net.EventListener
import TR.net.HttpException
import TR.net.SignedResponse
import TR.parser.RewardParser
import TR.rentarex.EventImpressionsRequest
import TR.rentarex.EventsRequest
import TR.rentarex.InterstitialEvent
import TR.rentarex.OffersRequest
import TR.rentarex.Request2
import TR.renvotor.EventBuilder
import TR.renvotor.SendFailureTracker
import TR.util.Storage
import TR.velnelin.RewardBridge
import TR.welrolor.OfferResponse
import TR.welrolor.Reward
import android.webkit.WebView
import org.robolectric.RuntimeEnvironment
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.TrServerStandIn
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class TrSdkTest {
    private lateinit var server: TrServerStandIn
    private val sdk get() = Sdk.getInstance()
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * Copy-on-write, so the test thread can read it while the reward listener appends from another
     * thread.
     */
    private val rewards = CopyOnWriteArrayList<Reward>()

    /**
     * The fields are volatile so that a callback's write is seen by waitUntil's loop on the test
     * thread.
     */
    private class Answer : EventListener {
        @Volatile var json: JSONObject? = null
        @Volatile var error: Throwable? = null
        override fun onSuccess(request: Request2, response: JSONObject) { json = response }
        override fun onFailure(request: Request2, error: Throwable) { this.error = error }
    }

    /**
     * Polls every 20 ms for up to 15 s; unlike AppTest's version it never idles the main looper,
     * so it suits only work that finishes on background threads.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "condition not met" }
            Thread.sleep(20)
        }
    }

    private fun contents() = server.events.map { it.optString("content") }

    @Before
    fun startSdk() {
        server = TrServerStandIn.start()
        System.setProperty(Sdk.BASE_URL_PROPERTY, server.baseUrl)
        sdk.setRewardListener { rewards.add(it) }
        sdk.start(context, "app-key", "player-1")
        waitUntil { sdk.entity.timestamp > 0 }
    }

    @After
    fun stopServer() {
        stopKoin()
        server.stop()
        System.clearProperty(Sdk.BASE_URL_PROPERTY)
    }

    @Test
    fun startRegistersDeviceAndSendsCrashCachedByTheLastRun() {
        assertEquals(TR.util.DeviceInfo.getDeviceName(), server.devices[sdk.deviceIdentifier])
        val appHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, _ -> } // the app's handler would end the test VM
        try {
            // start runs after the no-op handler is set, so the handler that start installs is the
            // one that catches the thread's exception and stores it as crash.
            sdk.start(context, "app-key", "player-1")
            Thread { throw IllegalStateException("boom") }.apply { start(); join() }
        } finally {
            // Restored in finally so that a failing step cannot leave later tests with the no-op
            // handler.
            Thread.setDefaultUncaughtExceptionHandler(appHandler)
        }
        assertTrue(Storage.get("crash", TR.renvotor.BaseEvent::class.java) != null)

        // A further start plays the next launch: it must send the cached crash, with the app's
        // package as app_id, and then drop it from storage.
        sdk.start(context, "app-key", "player-1")
        waitUntil { server.events.any { it.optString("event_type") == "crash" } }
        val crash = server.events.first { it.optString("event_type") == "crash" }
        assertTrue(crash.getString("content").contains("boom"))
        assertEquals(context.packageName, crash.getString("app_id"))
        assertNull(Storage.get("crash", TR.renvotor.BaseEvent::class.java))
    }

    @Test
    fun logEventIsSent() {
        sdk.sendEvent(EventBuilder("log").withContent("hello").build())
        waitUntil { "hello" in contents() }
        assertEquals("player-1", server.events[0].getString("player_supplier_identifier"))
    }

    @Test
    fun impressionIsCounted() {
        // Two identical impressions: the server counts both, so the second answer reports 2, and
        // triggered_at comes back as the 123 given to InterstitialEvent.
        val answers = List(2) { Answer() }
        answers.forEach { sdk.send(EventImpressionsRequest(InterstitialEvent("view", "banner", 7, "player-1", 123L), it)) }
        waitUntil { answers.all { it.json != null } }
        assertEquals(2, answers[1].json!!.getInt("impressions"))
        assertEquals(123L, server.impressions[0].getLong("triggered_at"))
    }

    @Test
    fun offerOpensWithRewardBridgeAndUnknownOfferHasNoUrl() {
        // Offer 42 is added with amount 150; offer 7 never is, so its answer carries no offer URL.
        server.addOffer("42", 150)
        val known = Answer()
        val unknown = Answer()
        sdk.send(OffersRequest("42", known))
        sdk.send(OffersRequest("7", unknown))
        waitUntil { known.json != null && unknown.json != null }

        val webView = WebView(context)
        assertTrue(sdk.showOffer(webView, RewardParser.fill(OfferResponse(), known.json!!)))
        assertEquals(server.baseUrl + "offer_page/42?player=player-1", shadowOf(webView).lastLoadedUrl)
        // showOffer must also register a RewardBridge under that name; messages are then fed to it
        // as the page would send them.
        val bridge = shadowOf(webView).getJavascriptInterface("RewardBridge") as RewardBridge
        bridge.onRewardReceived("""{"transaction_identifier":"w1","reward_amount":150}""")
        // This message has no transaction_identifier, so it is dropped and only w1 reaches the
        // listener.
        bridge.onRewardReceived("""{"reward_amount":1}""")
        assertEquals(listOf("w1"), rewards.map { it.transactionId })

        val none = RewardParser.fill(OfferResponse(), unknown.json!!)
        assertFalse(sdk.showOffer(WebView(context), none))
        assertEquals(context.getString(com.tapr.R.string.abandon_url_not_found), none.reasonComment)
    }

    @Test
    fun completedRewardsComeBackOnce() {
        server.addOffer("42", 150)
        // checkRewards must fetch the completed offer, pass 150 to the listener and leave the
        // server's completions empty, so a second check would find nothing.
        server.complete("player-1", "42")
        sdk.checkRewards()
        waitUntil { rewards.isNotEmpty() }
        assertEquals(150, rewards[0].amount)
        assertTrue(sdk.entity.isValid)
        assertTrue(server.completions.isEmpty())
    }

    @Test
    fun alteredAnswerFailsTheSignatureCheck() {
        // tamper makes the answer fail verification while the HTTP status stays 200, so the
        // failure's HttpException carries 200 and no JSON is delivered.
        server.tamper = true
        val answer = Answer()
        sdk.send(EventImpressionsRequest(InterstitialEvent("view", "banner", 7, "player-1", 1L), answer))
        waitUntil { answer.error != null }
        assertEquals(200, (answer.error as HttpException).statusCode)
        assertNull(answer.json)
    }

    @Test
    fun unsignedAnswerIsRefused() {
        val unsigned = object : HttpResponse(null) {
            override fun readBody(charset: String?) = """{"impressions":1}"""
            override fun isSuccessful() = true
            override fun getHeaders() = emptyMap<String, List<String>>()
            override fun getStatusCode() = 200
        }
        val request = EventImpressionsRequest(InterstitialEvent("view", "banner", 7, "player-1", 1L), Answer())
        assertFalse(SignedResponse(request, unsigned).valid)
    }

    @Test
    fun failedSendIsCachedAndResentAfterTheNextSuccess() {
        // The first log fails and is saved in the "TR Event Requests Key" list; the next send
        // after the server is back must flush it, leaving that list empty or absent.
        server.down = true
        sdk.sendEvent(EventBuilder("log").withContent("first").build())
        waitUntil { Storage.get("TR Event Requests Key", ArrayList::class.java)?.size == 1 }
        server.down = false
        sdk.sendEvent(EventBuilder("log").withContent("second").build())
        waitUntil { contents().containsAll(listOf("first", "second")) }
        waitUntil { Storage.get("TR Event Requests Key", ArrayList::class.java).isNullOrEmpty() }
    }

    @Test
    fun failureIsReportedOnceWhileTheServerStaysDown() {
        server.down = true
        val tracker = SendFailureTracker()
        val request = EventsRequest("Events", listOf(EventBuilder("log").withContent("lost").build()), tracker)
        // The same request is sent three times while the server stays down, so at most one failure
        // report may be added.
        repeat(3) { sdk.send(request) }
        waitUntil { tracker.failureCount >= 4 } // three sends and the one failure report
        // Gives a late extra report time to arrive before the count must be exactly 4.
        Thread.sleep(500)
        assertEquals(4, tracker.failureCount)
    }
}
