/*
 * Runs the Privonor SDK's init, file download and HTTP client against privonorServer from AppTest.
 * init wraps the listener so that a test gets back null or the reported exception. Downloads are
 * checked for progress callbacks and the bytes written to disk. Init failures are expected to be
 * sent to the server as a structured error event carrying the stack, breadcrumbs, user and device
 * context. Transport failures are expected inside the returned response rather than thrown.
 */
package io.privonor.core.net

import com.solmelia.androidApp.AppTest
import io.privonor.sdk.Privonor
import io.privonor.sdk.PrivonorInitialisationListener
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PrivonorNetTest : AppTest() {

    private val context get() = RuntimeEnvironment.getApplication()

    /** Runs Privonor.init and returns the error it reported, or null when it finished. */
    private fun init(hash: String, user: String): Exception? {
        // The sentinel survives only when neither callback has run by the time Privonor.init
        // returns, because result is read right after the call.
        var result: Exception? = RuntimeException("no callback")
        Privonor.init(context, hash, Privonor.Options().setUserId(user), object : PrivonorInitialisationListener {
            override fun onInitialisationError(exception: Exception?) { result = exception }
            override fun onInitialisationFinished() { result = null }
        })
        return result
    }

    @Test
    fun initAsksTheServer() {
        assertEquals(null, init("app-hash", "41"))
        assertEquals(1, privonorServer.inits["41"])
        assertTrue(Privonor.isInitialized())
    }

    @Test
    fun downloadReportsProgressAndWritesTheFile() {
        // Bytes cycle through 0..250, so a chunk written at the wrong offset would not compare
        // equal to the source.
        val bytes = ByteArray(100_000) { (it % 251).toByte() }
        privonorServer.putFile("offers.bin", bytes)
        val dir = File(context.cacheDir, "dl")
        val progress = mutableListOf<Pair<Int, Int>>()
        var response: HttpResponse? = null
        DownloadTask(dir.path, "offers.bin", { done, total -> progress += done to total }, { response = it })
            .execute(HttpRequest("${privonorServer.url}/files/offers.bin").apply { allowHttp = true })
        waitUntil { response != null }
        assertEquals(200, response!!.code)
        assertArrayEquals(bytes, File(dir, "offers.bin").readBytes())
        // More than two progress calls proves the file arrived in several chunks, and the last
        // call reports done equal to total, 100000 of 100000.
        assertTrue(progress.size > 2)
        assertEquals(100_000 to 100_000, progress.last())
    }

    @Test
    fun initErrorIsReportedAsAnErrorEvent() {
        // A blank app hash is expected to make init report an error.
        val error = init(" ", "42")!!
        val event = privonorServer.events.last()
        // The event id is expected to be 32 characters long.
        assertEquals(32, event.getString("event_id").length)
        assertEquals("error", event.getString("level"))
        assertEquals(error.message, event.getJSONObject("message").getString("formatted"))
        val exception = event.getJSONObject("exception").getJSONArray("values").getJSONObject(0)
        assertEquals("PrivonorException", exception.getString("type"))
        assertEquals("io.privonor.sdk", exception.getString("module"))
        val frames = exception.getJSONObject("stacktrace").getJSONArray("frames")
        // The throwing frame is expected last in the frames array, and it must be init, marked
        // in_app.
        val thrower = frames.getJSONObject(frames.length() - 1)
        assertEquals("init" to true, thrower.getString("function") to thrower.getBoolean("in_app"))
        val breadcrumb = event.getJSONObject("breadcrumbs").getJSONArray("values").getJSONObject(0)
        assertEquals("error" to "init", breadcrumb.getString("type") to breadcrumb.optString("category"))
        // The user id is the one given through Options().setUserId.
        assertEquals("42", event.getJSONObject("user").getString("id"))
        assertEquals("Android", event.getJSONObject("contexts").getJSONObject("os").getString("name"))
        assertTrue(event.getJSONObject("contexts").getJSONObject("device").has("screen_width_pixels"))
    }

    @Test
    fun failuresComeBackInsideTheResponse() {
        // Plain http without allowHttp is expected to fail inside the client: code -998, with an
        // IllegalStateException as the error's cause.
        val plain = NetworkClient.execute(HttpRequest("${privonorServer.url}/init?app_hash=x"))
        assertEquals(-998, plain.code)
        assertTrue(plain.error!!.cause is IllegalStateException)
        val missing = NetworkClient.downloadFile(HttpRequest("${privonorServer.url}/files/none").apply { allowHttp = true },
            context.cacheDir.path, "none", null)
        // An HTTP error status comes back as the response code, with the server's body kept in the
        // error.
        assertEquals(404, missing.code)
        assertTrue(missing.error!!.body!!.contains("not found"))
        // Points init at an address with no listener; the finally block restores the server
        // address so later tests reach privonorServer again.
        System.setProperty("privonor.url", closedAddress())
        try {
            // A refused connection is expected to surface as the same -998 code, wrapped in init's
            // failure message.
            assertTrue(init("app-hash", "43")!!.message!!.startsWith("Privonor init failed: -998"))
        } finally {
            System.setProperty("privonor.url", privonorServer.url)
        }
    }

    /** An http address on 127.0.0.1 where nothing listens. */
    private fun closedAddress(): String =
        java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress()).use { "http://127.0.0.1:${it.localPort}" }
}
