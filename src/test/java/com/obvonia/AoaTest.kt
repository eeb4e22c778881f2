/*
 * Robolectric tests of AOA's init, event reporting and activity tracking, each run against a fresh
 * local server whose host AOA gets before any call. stop resets the server, the debug flag and
 * Koin so nothing carries into the next test. init blocks until EventTracker's status leaves 2;
 * the tests expect 3 when the server answers and 4 when it cannot be reached.
 */
package com.obvonia

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.obvonia.sdk.AOA
import com.obvonia.sdk.code.ActivityTracker
import com.obvonia.sdk.code.EventTracker
import com.obvonia.sdk.code.HttpUtil
import com.obvonia.sdk.code.SessionTracker
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.AoaServerStandIn

@RunWith(RobolectricTestRunner::class)
class AoaTest {
    private lateinit var server: AoaServerStandIn
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val status get() = EventTracker.InstanceHolder.instance.status

    @Before
    fun startServer() {
        server = AoaServerStandIn.start()
        AOA.setHost(server.host)
    }

    @After
    fun stop() {
        server.stop()
        AOA.setDebug(false)
        stopKoin()
    }

    /**
     * Idles the main looper on every pass, since SDK work may be posted there, and gives up after
     * 30 s.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < end) { "condition not met" }
            Thread.sleep(20)
        }
    }

    private fun init() {
        AOA.init(app, "channel", "gp", mapOf("campaign" to "c1"))
        waitUntil { status != 2 }
    }

    /**
     * The first event the server got with that eid, or null.
     */
    private fun event(eid: String) = server.events.firstOrNull { it.getString("eid") == eid }

    @Test
    fun initSendsTheDeviceAndTakesDebugAndSessionIdleFromTheAnswer() {
        // The answer turns debug on and sets 120 s of idle time, which the SDK stores as a 120_000
        // ms session timeout.
        server.debug = 1
        server.idleSeconds = 120
        init()
        assertEquals(3, status)
        assertTrue(AOA.isDebug())
        assertEquals(120_000L, SessionTracker.SessionHolder.instance.sessionTimeout)
        // There must be exactly one device record, carrying the init channel under cnl, the init
        // data under data and the package as bundle.
        val sent = server.devices.values.single()
        assertEquals("gp", sent.getJSONObject("cnl").getString("channel"))
        assertEquals("c1", sent.getJSONObject("data").getString("campaign"))
        assertEquals(app.packageName, sent.getString("bundle"))
    }

    @Test
    fun initFailsWhenTheServerCannotBeReached() {
        // Stopping the server first makes the init request fail.
        server.stop()
        init()
        assertEquals(4, status)
    }

    @Test
    fun reportedEventIsUploadedWithTheInitChannel() {
        init()
        AOA.reportEvent("custom", "purchase", mapOf("amount" to 5))
        waitUntil { event("purchase") != null }
        val sent = event("purchase")!!
        // tag comes from reportEvent, but the channel comes from init, and uid must match the
        // registered device's.
        assertEquals("custom", sent.getString("tag"))
        assertEquals("gp", sent.getJSONObject("cnl").getString("channel"))
        assertEquals(5, sent.getJSONObject("data").getInt("amount"))
        assertEquals(server.devices.values.single().getString("uid"), sent.getString("uid"))
    }

    @Test
    fun activityResumeAndPauseAreTrackedWithTheForegroundDuration() {
        init()
        // start is taken before setup and elapsed after stop, so the pause event's dur must lie
        // between the 200 ms sleep and that whole span.
        val start = System.currentTimeMillis()
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        Thread.sleep(200)
        activity.pause().stop()
        val elapsed = System.currentTimeMillis() - start
        waitUntil { event("resume") != null && event("pause") != null }
        assertEquals("app", event("resume")!!.getString("tag"))
        assertTrue(event("pause")!!.getJSONObject("data").getLong("dur") in 200..elapsed)
    }

    @Test
    fun relaunchAfterTheLastActivityWasDestroyedIsOneForeground() {
        // A separate tracker registered directly, so that only Robolectric's lifecycle calls drive
        // it.
        val tracker = ActivityTracker()
        var foregrounds = 0
        tracker.listeners.add(object : ActivityTracker.ActivityListener {
            override fun onForeground(activity: Activity) { foregrounds++ }
            override fun onBackground(activity: Activity) {}
        })
        tracker.register(app)
        // The first activity is fully destroyed before the second starts, so each setup must count
        // as its own foreground: 2 in all.
        Robolectric.buildActivity(Activity::class.java).setup().pause().stop().destroy()
        Robolectric.buildActivity(Activity::class.java).setup()
        assertEquals(2, foregrounds)
    }

    @Test
    fun errorAnswerWithNoBodyStillGivesItsStatus() {
        val bare = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // A length of -1 sends the 503 with no body at all.
        bare.createContext("/") { it.sendResponseHeaders(503, -1); it.close() }
        bare.start()
        try {
            // Even with no body the status must come through, read here as the result's length.
            assertEquals(503, HttpUtil.post("http://127.0.0.1:${bare.address.port}/aoa/e", emptyMap(), null)?.length)
        } finally {
            bare.stop(0)
        }
    }
}
