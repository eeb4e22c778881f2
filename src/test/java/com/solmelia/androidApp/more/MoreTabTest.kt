/*
 * Gives tests a signed-in main screen and a path to its More tab. startMain stores a token, builds
 * MainContainerActivity and waits for a first tab. openMore and openFromMore then navigate by the
 * bottom bar and the menu rows, each returning only once the target view exists. tap() and
 * settle() advance the main looper so clicks land on laid-out views, row() forces a list layout,
 * and call() sends HTTP requests to the backend directly.
 */
package com.solmelia.androidApp.more

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.solmelia.androidApp.AppTest
import com.solmelia.androidApp.MainContainerActivity
import com.solmelia.androidApp.R
import com.solmelia.androidApp.texts
import com.solmelia.androidApp.applist.AppListFragment
import com.solmelia.androidApp.databinding.FragmentMoreBinding
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * The signed-in app on its More tab, as a user reaches it, against the backend stand-in.
 */
abstract class MoreTabTest : AppTest() {

    /**
     * The token is stored before the activity is built, so it starts with that user signed in.
     */
    protected fun startMain(token: String = "demo-token", intent: Intent? = null): MainContainerActivity {
        settings.token = token
        val activity = Robolectric.buildActivity(MainContainerActivity::class.java, intent).setup().get()
        waitUntil { activity.tab() != null }
        return activity
    }

    protected fun MainContainerActivity.tab(): Fragment? = supportFragmentManager.findFragmentById(R.id.containerFragmentHolder)

    /** Taps the More tab once the offers are up, and gives its menu. */
    protected fun MainContainerActivity.openMore(): FragmentMoreBinding {
        // The offers list is awaited first, so the bottom bar is switched only after the main tab
        // has come up; setting selectedItemId acts like a tap on the More item.
        waitUntil { tab() is AppListFragment }
        binding.bottomNav.selectedItemId = R.id.bottomNavMore
        waitUntil { (tab() as? MoreFragment)?.view != null }
        return FragmentMoreBinding.bind(tab()!!.requireView())
    }

    /** Taps [row] of the More menu and gives the screen it opened once its view is up. */
    protected inline fun <reified T : Fragment> MainContainerActivity.openFromMore(row: (FragmentMoreBinding) -> View): T {
        row(openMore()).tap()
        // The reified T lets the wait test the tab's type, so the cast after it holds once the
        // wait ends.
        waitUntil { (tab() as? T)?.view != null }
        return tab() as T
    }

    /** Taps this view as a user can: once it is laid out on screen with a word on it. */
    protected fun View.tap() {
        settle { isShown && width > 0 && height > 0 && texts().any { it.isNotBlank() } }
        performClick()
    }

    /** Like waitUntil, with the looper's clock moving so delayed posts and layout passes run. */
    protected fun settle(condition: () -> Boolean) = waitUntil {
        // Each check moves the clock 50 ms, so a condition that needs a post delayed by 300 ms is
        // met after about six checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        condition()
    }

    /** The row at [position], after a layout pass of the list. */
    protected fun RecyclerView.row(position: Int): View {
        // The list is measured and laid out at 1080 by 6000 pixels, so view holders exist for
        // every row that fits. A position outside that area has no holder, and the !! throws.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 6000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** A call straight to the stand-in, as another device of the user (or another user) makes it. */
    protected fun call(method: String, path: String, token: String, body: String? = null): JsonObject {
        val c = URL(backend.baseUrl + "api/" + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("x-token", token)
        c.setRequestProperty("Content-Type", "application/json")
        if (body != null) {
            c.doOutput = true
            c.outputStream.use { it.write(body.encodeToByteArray()) }
        }
        // Answers of 400 and up are read from errorStream, so a refusal still yields its JSON body
        // instead of an exception from inputStream.
        val text = (if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().readText()
        return Json.parseToJsonElement(text).jsonObject
    }
}
