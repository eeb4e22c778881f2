/*
 * Starts the app's launcher screen once under Robolectric and reports what it shows. The backend
 * is started once per class, and its base URL is written to system properties before the activity
 * is built. The single test then runs pending main-looper work, prints the visible texts and draws
 * the decor view into a PNG.
 */
package com.solmelia.androidApp

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solmelia.androidApp.login.LoginActivity
import java.io.File
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStandIn

/**
 * The app's start in its host, Robolectric, as Android starts it: the backend stand-in on
 * 127.0.0.1 with the app pointed at it, the manifest's App, then the launcher LoginActivity
 * created, started and resumed. Prints the texts on screen and writes a
 * picture of it to target/screen.png. Run by start.sh (not part of the test suite).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val activity: Activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Runs the work the activity posted during setup before the screen is read.
        ShadowLooper.idleMainLooper()
        val root = activity.window.decorView
        println("Screen: ${activity.javaClass.simpleName}")
        visibleTexts(root).forEach { println("  $it") }
        // The bitmap takes the decor view's laid-out size; a width or height of 0 would make
        // createBitmap throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // A screen.png system property, when set, replaces the default path, which is relative to
        // the working directory.
        val png = File(System.getProperty("screen.png", "target/screen.png"))
        // PNG is lossless, so the quality of 100 has no effect.
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: ${png.absolutePath}")
    }

    companion object {
        private lateinit var backend: BackendStandIn

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = BackendStandIn.start()
            // Set in BeforeClass, so both properties hold the backend's address before any
            // activity is built.
            System.setProperty("solmelia.baseUrl", backend.baseUrl)
            System.setProperty("customerio.trackUrl", backend.baseUrl)
            println("Backend stand-in: ${backend.baseUrl}")
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() {
            // Stops the backend after the last test of the class, whether or not the test passed.
            backend.stop()
        }
    }

    private fun visibleTexts(view: View): List<String> = when {
        // isShown is false when this view or any ancestor is not visible, so hidden subtrees are
        // skipped whole; blank or null texts are dropped.
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
