/*
 * Drives the offers tab of MainContainerActivity for the demo-token user. Each test starts through
 * startOffers, which waits until the AppListFragment in the container has rows, then taps filters,
 * rows or buttons. Outcomes are checked in several places: the FlexibleAdapter's items, fragments
 * added to the child fragment manager, intents queued on the activity's shadow, event names
 * recorded by CustomerIO, and the backend's requestLog and snapshot. registered ties a tap to the
 * click POST reaching the backend, so later checks don't race it.
 */
package com.solmelia.androidApp.applist

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.ironsource.mediationsdk.IronSource
import com.solmelia.androidApp.AppTest
import com.solmelia.androidApp.MainContainerActivity
import com.solmelia.androidApp.R
import com.solmelia.androidApp.sdks.OkSpinSDK
import com.solmelia.androidApp.sdks.PrivonorSDK
import com.solmelia.androidApp.texts
import com.solmelia.androidApp.databinding.AppListItemBinding
import com.solmelia.androidApp.databinding.NonInteractiveDialogBinding
import com.solmelia.androidApp.databinding.FragmentAppListBinding
import com.solmelia.androidApp.databinding.QuestsFilterBinding
import com.solmelia.androidApp.databinding.QuestsFilterItemBinding
import com.solmelia.androidApp.databinding.QuestsSubfilterItemBinding
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import eu.davidea.flexibleadapter.FlexibleAdapter
import io.customer.sdk.CustomerIO
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppListTest : AppTest() {

    private lateinit var activity: MainContainerActivity

    @After
    fun restockOfferwall() {
        // Restores inventory that anUnavailableOfferwallShowsTheSdkMessage turns off, so later
        // tests find the offerwall available again.
        IronSource.offerwallInventory = true
        // The real AppLovin SDK installs a process-wide handler that ends the process (System.exit)
        // on an uncaught exception; here that would end the whole test run.
        Thread.setDefaultUncaughtExceptionHandler(null)
    }

    /**
     * A null intent builds the activity as a plain launch; the highlight test passes its own
     * intent instead.
     */
    private fun startOffers(intent: Intent? = null): AppListFragment {
        settings.token = "demo-token"
        activity = Robolectric.buildActivity(MainContainerActivity::class.java, intent).setup().get()
        // The as? cast gives null while another fragment holds the container, so the wait keeps
        // polling instead of throwing.
        waitUntil { (tab() as? AppListFragment)?.rows()?.isNotEmpty() == true }
        return tab() as AppListFragment
    }

    private fun tab() = activity.supportFragmentManager.findFragmentById(R.id.containerFragmentHolder)

    private fun Fragment.list() = FragmentAppListBinding.bind(requireView())

    /**
     * Reads the names from the adapter's current items and not from views, so rows not yet laid
     * out still count. Any item that is not an AbstractAppItemAdapter throws ClassCastException.
     */
    private fun AppListFragment.rows() =
        (list().appList.adapter as FlexibleAdapter<*>).currentItems.map { (it as AbstractAppItemAdapter<*>).model.appName }

    private fun AppListFragment.row(position: Int): View {
        // The RecyclerView may not have bound that position yet, so the holder is waited for
        // before its itemView is returned.
        waitUntil { list().appList.findViewHolderForAdapterPosition(position) != null }
        return list().appList.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun AppListFragment.tapFilter(index: Int, expectedRows: List<String>) {
        // index picks a child of filterList, so it depends on the order the filters are shown in;
        // the wait then requires the exact row list, in order.
        QuestsFilterItemBinding.bind(QuestsFilterBinding.bind(list().filters).filterList.getChildAt(index)).filterItem.performClick()
        waitUntil { rows() == expectedRows }
    }

    private fun AppListFragment.subFilters() = QuestsFilterBinding.bind(list().filters).subFilterList.let { l ->
        (0 until l.childCount).map { QuestsSubfilterItemBinding.bind(l.getChildAt(it)).subFilterItem }
    }

    /**
     * nextStartedActivity removes each intent it returns, and generateSequence stops at the first
     * null. Calling this therefore empties the queue, and a second call sees only newer intents.
     */
    private fun startedIntents() = generateSequence { shadowOf(activity).nextStartedActivity }.toList()

    private fun events() = CustomerIO.instance().activities.map { it.name }

    /** Runs [click] and waits for the click to reach the backend (POST user/owgo). */
    private fun registered(click: () -> Unit) {
        // Counts before clicking and waits for the count to grow, so click POSTs from earlier
        // steps don't satisfy the wait.
        val clicks = backend.requestLog.count { it.endsWith("user/owgo") }
        click()
        waitUntil { backend.requestLog.count { it.endsWith("user/owgo") } > clicks }
    }

    @Test
    fun theOffersTabListsTheDefaultFilterAndRefreshes() {
        val list = startOffers()

        assertEquals(listOf("Merge Kingdom", "Tile Voyage", "Rocket Racer"), list.rows())
        assertEquals(listOf("All", "New", "Quick"), list.subFilters().map { it.text.toString() })
        assertEquals(View.GONE, list.list().noAppsGroup.visibility)
        // A row shows the first open task's reward and the row's button.
        val first = AppListItemBinding.bind(list.row(0))
        assertEquals("Play", first.actionButton.text.toString())
        // The reward text only has to begin with +50; whatever follows it in the button is not
        // checked.
        assertTrue(first.taskActionButton.text.startsWith("+50"))

        // The fetch count is taken first, so the wait below needs a fetch made after the refresh.
        val fetches = backend.requestLog.count { it.endsWith("/user/quest") }
        // SwipeRefreshLayout keeps its listener in the private mListener field; calling onRefresh
        // on it is the same as a user's swipe, which setRefreshing alone would not do.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(list.list().refreshList) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Done once a new /user/quest fetch reached the backend and the spinner has stopped.
        waitUntil { backend.requestLog.count { it.endsWith("/user/quest") } > fetches && !list.list().refreshList.isRefreshing }
    }

    @Test
    fun filtersAndSubFiltersRefetchTheList() {
        val list = startOffers()

        // The third filter shows two offers. Its second sub-filter narrows them to one, and the
        // sub-filters then read All and Desktop.
        list.tapFilter(2, listOf("Crypto Academy", "Deals newsletter"))
        list.subFilters()[1].performClick()
        waitUntil { list.rows() == listOf("Crypto Academy") }
        assertEquals(listOf("All", "Desktop"), list.subFilters().map { it.text.toString() })
    }

    @Test
    fun aCategoryWithNothingLeftShowsTheEmptyListTexts() {
        // Quest 201 is completed before the screen opens, so the category reached below has
        // nothing left to show.
        backend.completeQuest("demo-token", 201)
        val list = startOffers()

        // Clicked directly rather than through tapFilter, because here the wait is for the
        // sub-filters, and the row list is not known ahead.
        QuestsFilterItemBinding.bind(QuestsFilterBinding.bind(list.list().filters).filterList.getChildAt(1)).filterItem.performClick()
        waitUntil { list.subFilters().map { it.text.toString() } == listOf("All", "Short") }
        list.subFilters()[1].performClick()
        waitUntil { list.list().noAppsGroup.visibility == View.VISIBLE }
        assertEquals("Nothing here yet", list.list().noAppsTitle.text.toString())
        assertTrue(list.list().noAppsMessage.text.startsWith("There are no offers in this category"))
        // The empty state comes with an empty adapter, not just a covering view.
        assertTrue(list.rows().isEmpty())
    }

    @Test
    fun anSdkOfferOpensThePartnersOfferwallThroughTheModule() {
        val list = startOffers()
        list.tapFilter(3, listOf("IronSource offerwall", "Quick Cash"))
        val before = events().size

        // Tapping the whole row is enough to start the SDK offer; registered makes sure the click
        // was posted before events are checked.
        registered { list.row(0).performClick() }

        // Only events recorded after the tap are compared, and both the start and the end of the
        // offerwall must appear.
        waitUntil { events().drop(before).containsAll(listOf("Offer_Started", "Offer_Ended")) }
        waitUntil { !list.list().refreshList.isRefreshing }
    }

    @Test
    fun okSpinsPartnerScreenReportsItsStartAndEnd() {
        startOffers()
        val before = events().size

        // Calls the SDK wrapper directly with its parameter. The assertion needs no wait, so both
        // events are recorded by the time handleClick returns.
        activity.externalSdks.first { it is OkSpinSDK }.handleClick(activity, OkSpinSDK.OkSpinParam)

        assertEquals(listOf("Offer_Started", "Offer_Ended"), events().drop(before))
    }

    @Test
    fun aFailedPrivonorNoticeShowsTheErrorWithoutACrash() {
        startOffers()
        // Synchronized because the handler may run on any thread that fails; @After removes the
        // handler again.
        val crashes = java.util.Collections.synchronizedList(mutableListOf<Throwable>())
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        // Only the next user/privonor request fails, with status 500.
        backend.failNext("user/privonor", 500)

        activity.externalSdks.first { it is PrivonorSDK }.handleClick(activity, PrivonorSDK.PrivonorParam)

        // The failure must end as the generic unknown-server-error toast, and the empty crash list
        // shows it was not thrown out of any thread.
        waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.unknown_server_error) }
        assertTrue(crashes.isEmpty())
    }

    @Test
    fun anUnavailableOfferwallShowsTheSdkMessage() {
        IronSource.offerwallInventory = false
        val list = startOffers()
        list.tapFilter(3, listOf("IronSource offerwall", "Quick Cash"))
        val before = events().size

        // Uses the row's action button rather than the row itself; with no inventory no click is
        // registered, so the test doesn't wait for one.
        AppListItemBinding.bind(list.row(0)).actionButton.performClick()

        val message = activity.getString(R.string.content_not_ready)
        // The SDK's message is searched for anywhere in the window's texts, and the refresh
        // spinner must also have stopped.
        waitUntil { message in activity.window.decorView.texts() && !list.list().refreshList.isRefreshing }
        assertTrue("Offer_Started" !in events().drop(before))
    }

    @Test
    fun aDesktopOfferMailsTheLinkAndSaysSo() {
        val list = startOffers()
        // The third filter holds the desktop offers, and the first of them is the one mailed.
        list.tapFilter(2, listOf("Crypto Academy", "Deals newsletter"))

        registered { AppListItemBinding.bind(list.row(0)).actionButton.performClick() }

        // The dialog lives in the list fragment's child fragment manager, not the activity's.
        waitUntil { list.childFragmentManager.findFragmentByTag("MailSendDialog")?.view != null }
        val dialog = NonInteractiveDialogBinding.bind(list.childFragmentManager.findFragmentByTag("MailSendDialog")!!.requireView())
        assertEquals("Check your inbox", dialog.header.text.toString())
        assertTrue(dialog.description.text.contains("demo.user@example.com"))
        // Quest 301 is the first desktop offer; its mailsSent counter shows exactly one mail went
        // out for the tap.
        val quest = backend.snapshot("demo-token")!!["quests"]!!.jsonObject["301"]!!.jsonObject
        assertEquals(1, quest["mailsSent"]!!.jsonPrimitive.int)
    }

    @Test
    fun aWebOfferFollowsItsRedirectsToTheBrowser() {
        val url = "https://play.google.com/store/apps/details?id=com.example.mergekingdom"
        // Registers an activity that can handle ACTION_VIEW for this store URL, so the browser
        // intent resolves under Robolectric.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW, Uri.parse(url)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.browser"; name = "Browser" } }
        )
        val list = startOffers()

        registered { list.row(0).performClick() }

        waitUntil { list.childFragmentManager.findFragmentByTag("RedirectWebView")?.view != null }
        val redirect = list.childFragmentManager.findFragmentByTag("RedirectWebView")!!
        val webView = redirect.requireView().findViewById<WebView>(R.id.webView)
        // The first page the WebView loads is the offer's URL.
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        // The page at the end of the redirects has loaded.
        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        waitUntil { list.childFragmentManager.findFragmentByTag("RedirectWebView") == null }
        // A later page of the redirect chain finishing opens nothing more.
        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        // Runs the looper for another 500 ms of wall time, so a second browser intent would have
        // been started by now.
        val end = System.currentTimeMillis() + 500
        waitUntil { System.currentTimeMillis() > end }
        // single throws on zero or on two matches, so exactly one ACTION_VIEW intent must have
        // been started.
        val browser = startedIntents().single { it.action == Intent.ACTION_VIEW }
        assertEquals(url, browser.dataString)
    }

    @Test
    fun aRowReboundToAnOfferWithoutAnIconDropsTheIconShownBefore() {
        val list = startOffers()
        val row = list.row(0)
        val icon = AppListItemBinding.bind(row).appIcon
        // A red drawable makes the reused row show an icon before rebinding.
        icon.setImageDrawable(ColorDrawable(Color.RED)) // the icon of the offer shown before
        val offer = (list.list().appList.adapter as FlexibleAdapter<*>).getItem(0) as AppItemAdapter

        // Rebinds the existing view holder with a copy of the offer whose iconUrl is null, using
        // an empty click callback; the stale drawable must be cleared.
        AppItemAdapter(offer.model.copy(iconUrl = null)) {}
            .bindViewHolder(null, list.list().appList.getChildViewHolder(row) as AppItemAdapter.ViewHolder, 0, null)
        assertNull(icon.drawable)
    }

    @Test
    fun anAppOfferLaunchesTheInstalledPackage() {
        val app = ComponentName("com.example.quickcash", "com.example.quickcash.MainActivity")
        // Adds the app with a MAIN/LAUNCHER filter, so the package manager finds a launch activity
        // for the package.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            addActivityIfNotPresent(app)
            addIntentFilterForActivity(app, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        val list = startOffers()
        list.tapFilter(3, listOf("IronSource offerwall", "Quick Cash"))

        // Row 1 under the third filter is Quick Cash, the installed app.
        registered { list.row(1).performClick() }

        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        // single also proves no other intent was started by the tap.
        assertEquals(app, startedIntents().single().component)
    }

    @Test
    fun aHighlightedTaskShowsOnlyThatTask() {
        val context = RuntimeEnvironment.getApplication()
        settings.token = "demo-token"
        // The launcher's highlightTask builds an intent that opens the main screen on task 102.
        activity = Robolectric.buildActivity(
            MainContainerActivity::class.java, MainContainerActivity.Launcher().highlightTask(context, 102)
        ).setup().get()

        // The highlight is a fragment tagged HighlightAppList with its own AppListFragment in
        // fragmentContainer. The wait ends only once that list's view exists and its rows are
        // exactly the one offer.
        waitUntil {
            val dialog = activity.supportFragmentManager.findFragmentByTag("HighlightAppList")
            (dialog?.childFragmentManager?.findFragmentById(R.id.fragmentContainer) as? AppListFragment)
                ?.takeIf { it.view != null }?.rows() == listOf("Tile Voyage")
        }
    }
}
