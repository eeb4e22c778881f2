/*
 * Base for the app tests. Once per class, before any test runs, it starts two local servers and
 * publishes their URLs as system properties; after every test it stops Koin so that the next
 * test's application can start it again.
 */
package com.solmelia.androidApp

import android.os.Looper
import com.solmelia.shared.util.AppSettings
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStandIn
import stubs.server.PrivonorServerStandIn

/**
 * The app as Robolectric starts it for each test, pointed at the backend and Privonor server
 * stand-ins on 127.0.0.1.
 */
abstract class AppTest {

    /**
     * Looked up in Koin on every read, so it always belongs to the running test's container.
     */
    protected val settings: AppSettings get() = getKoin().get()

    @After
    fun stopApp() {
        stopKoin()
    }

    /** Runs the main looper until [condition] holds (network calls finish on other threads). */
    protected fun waitUntil(timeoutMs: Long = 15_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // Idling comes before the check, so posted work runs first and even a zero timeout
            // gets one check.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
            Thread.sleep(20)
        }
    }

    companion object {
        lateinit var backend: BackendStandIn
        lateinit var privonorServer: PrivonorServerStandIn

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = BackendStandIn.start()
            System.setProperty("solmelia.baseUrl", backend.baseUrl)
            privonorServer = PrivonorServerStandIn.start()
            System.setProperty("privonor.url", privonorServer.url)
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() {
            backend.stop()
            privonorServer.stop()
        }
    }
}
