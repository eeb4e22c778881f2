/*
 * Tests the support tickets screen, ContactListFragment, reached from the More menu or from a link
 * to one ticket. Tickets are checked on both sides: in the list and chat adapters, and in the
 * backend snapshot, whose per-ticket "messages" count grows by one for each accepted message or
 * file. earlierTicket creates a ticket directly, so openedFromLink can open its chat, a child
 * fragment tagged "TicketDetailsDialog"; the creation form is the child tagged "ContactCreator".
 * Further tests cover refused input, a closed ticket, and recreation with the form or a chat open.
 */
package com.solmelia.androidApp.more

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.solmelia.androidApp.MainContainerActivity
import com.solmelia.androidApp.R
import com.solmelia.androidApp.texts
import com.solmelia.androidApp.contact.ContactItemAdapter
import com.solmelia.androidApp.contact.ContactListFragment
import com.solmelia.androidApp.contact.ImageSelectionDialog
import com.solmelia.androidApp.contact.SupportTicketDetailsDialogFragment
import com.solmelia.androidApp.databinding.ActivitySupportTicketBinding
import com.solmelia.androidApp.databinding.FragmentContactBinding
import com.solmelia.androidApp.databinding.FragmentContactCreatorBinding
import eu.davidea.flexibleadapter.FlexibleAdapter
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream

@RunWith(RobolectricTestRunner::class)
class SupportTicketsTest : MoreTabTest() {

    /**
     * Throws if the backend has no user for the token.
     */
    private fun tickets() = backend.snapshot("demo-token")!!["tickets"]!!.jsonArray.map { it.jsonObject }

    /**
     * first throws if no ticket has that id.
     */
    private fun messagesOf(id: Int) = tickets().first { it["id"]!!.jsonPrimitive.int == id }["messages"]!!.jsonPrimitive.int

    /** A ticket the user wrote earlier (own message + the automatic support reply). */
    private fun earlierTicket(): Int =
        call("PUT", "user/contact", "demo-token", """{"category_id":1,"content":"My quest reward is missing"}""")["rows"]!!
            .jsonArray.first().jsonObject["id"]!!.jsonPrimitive.int

    /**
     * Starts the main screen with the launcher's intent for ticket id and waits until the list tab
     * has that ticket's dialog up with a view. Returns the activity, the list and the chat's
     * binding.
     */
    private fun openedFromLink(id: Int): Triple<MainContainerActivity, ContactListFragment, ActivitySupportTicketBinding> {
        settings.token = "demo-token"
        val link = MainContainerActivity.Launcher().startAndGoToContactUsDetails(RuntimeEnvironment.getApplication(), id)
        val activity = Robolectric.buildActivity(MainContainerActivity::class.java, link).setup().get()
        waitUntil { ((activity.tab() as? ContactListFragment)?.childFragmentManager?.findFragmentByTag("TicketDetailsDialog"))?.view != null }
        val list = activity.tab() as ContactListFragment
        return Triple(activity, list, ActivitySupportTicketBinding.bind(list.childFragmentManager.findFragmentByTag("TicketDetailsDialog")!!.requireView()))
    }

    @Test
    fun aTicketIsWrittenFromTheMoreTabAndAnEmptyMessageIsRefused() {
        val list = startMain().openFromMore<ContactListFragment> { it.contactUs }
        val binding = FragmentContactBinding.bind(list.requireView())
        val before = tickets().size
        waitUntil { binding.openTicket.hasOnClickListeners() } // once the categories are in
        binding.openTicket.tap()
        waitUntil { list.childFragmentManager.findFragmentByTag("ContactCreator")?.view != null }
        val creator = FragmentContactCreatorBinding.bind(list.childFragmentManager.findFragmentByTag("ContactCreator")!!.requireView())

        // Passing false as the filter argument sets the category text without opening the
        // dropdown.
        creator.contactCategory.setText("Withdrawal", false)
        creator.sendTicket.performClick()
        // No message: nothing is sent and the form stays open.
        assertNotNull(list.childFragmentManager.findFragmentByTag("ContactCreator"))
        creator.contactContent.setText("My payout has not arrived.")
        creator.sendTicket.performClick()

        // Success closes the form and puts the new ticket first, at adapter position 0.
        waitUntil { binding.contactTickets.adapter!!.itemCount == before + 1 }
        assertNull(list.childFragmentManager.findFragmentByTag("ContactCreator"))
        @Suppress("UNCHECKED_CAST")
        val newest = (binding.contactTickets.adapter as FlexibleAdapter<ContactItemAdapter>).getItem(0)!!.itemModel
        assertEquals("Withdrawal", newest.category!!.name)
        assertEquals(2, messagesOf(newest.id)) // the message and the support's automatic reply
    }

    @Test
    fun aTicketWithAnUnknownCategoryStopsTheSpinnerAndSaysSo() {
        val list = startMain().openFromMore<ContactListFragment> { it.contactUs }
        val binding = FragmentContactBinding.bind(list.requireView())
        // The refresh of the first load must end first, so that the later isRefreshing check is
        // about this request.
        waitUntil { binding.openTicket.hasOnClickListeners() && !binding.refreshList.isRefreshing }

        // Calls the view model directly with a category name no item has, which the picker would
        // not offer. The screen must stop its spinner and show error_occurred somewhere in the
        // view tree.
        list.vm.createTicket("No such topic", "Where is my reward?")

        waitUntil { !binding.refreshList.isRefreshing && list.getString(R.string.error_occurred) in binding.root.rootView.texts() }
    }

    @Test
    fun theTicketFromALinkChatsWithTextAndAFileAndOpensOnlyOnce() {
        val id = earlierTicket()
        val (activity, list, chat) = openedFromLink(id)
        waitUntil { chat.discussion.adapter!!.itemCount == 3 } // header, own message, support reply

        chat.sendMessageText.setText("Any news?")
        chat.sendIcon.performClick()
        // The sent message adds one row and clears the input, and the server's count goes from 2
        // to 3.
        waitUntil { chat.discussion.adapter!!.itemCount == 4 && chat.sendMessageText.text.isNullOrEmpty() }
        assertEquals(3, messagesOf(id))

        // Attaching first asks in ImageSelectionDialog; its positive button starts a gallery pick
        // for a result.
        chat.addAttachment.performClick()
        waitUntil { (list.childFragmentManager.fragments.firstOrNull { it is ImageSelectionDialog } as? ImageSelectionDialog)?.dialog?.isShowing == true }
        val chooser = list.childFragmentManager.fragments.first { it is ImageSelectionDialog } as ImageSelectionDialog
        (chooser.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val picked = Uri.parse("content://media/external/images/media/7")
        // The picked URI is given bytes to read, then the result arrives as if the gallery
        // returned it. The upload adds row 5 and brings the server's count to 4.
        shadowOf(activity.contentResolver).registerInputStream(picked, ByteArrayInputStream("GIF89a-screenshot".encodeToByteArray()))
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picked))
        waitUntil { chat.discussion.adapter!!.itemCount == 5 }
        assertEquals(4, messagesOf(id))

        // The attachment opens in a viewer.
        chat.discussion.row(4).findViewById<ImageView>(R.id.fileImage)!!.performClick()
        val viewer = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, viewer.action)
        // The viewer is given the file's URL under the backend's files path.
        assertTrue(viewer.dataString!!.startsWith(backend.baseUrl + "files/"))

        // Closed, the ticket stays closed when the list reloads.
        chat.closeButton.performClick()
        waitUntil { list.childFragmentManager.findFragmentByTag("TicketDetailsDialog") == null }
        // List GETs are counted before the refresh, so the wait below knows that a new one ran.
        val gets = backend.requestLog.count { it == "GET /api/user/contact" }
        list.vm.fetchContacts() // what a pull to refresh runs
        // The wait needs both a new GET and the spinner off before checking that the linked ticket
        // was not opened again.
        settle { backend.requestLog.count { it == "GET /api/user/contact" } > gets && !FragmentContactBinding.bind(list.requireView()).refreshList.isRefreshing }
        assertNull(list.childFragmentManager.findFragmentByTag("TicketDetailsDialog"))
    }

    @Test
    fun theTicketFormAndATicketsDialogKeepTheirTicketAcrossARotation() {
        settings.token = "demo-token"
        val controller = Robolectric.buildActivity(MainContainerActivity::class.java).setup()
        // list and shown look the fragment up again on each call, because every recreate() builds
        // a new activity and tab.
        val list = { controller.get().tab() as ContactListFragment }
        fun shown(tag: String) = list().childFragmentManager.findFragmentByTag(tag)?.view
        controller.get().openFromMore<ContactListFragment> { it.contactUs }
        val before = tickets().size
        val openTicket = FragmentContactBinding.bind(list().requireView()).openTicket
        waitUntil { openTicket.hasOnClickListeners() }
        openTicket.tap()
        waitUntil { shown("ContactCreator") != null }

        // The open form must survive recreation; it is bound again from its new view, and the text
        // typed after that goes to the restored form.
        controller.recreate()
        waitUntil { shown("ContactCreator") != null }
        val creator = FragmentContactCreatorBinding.bind(shown("ContactCreator")!!)
        creator.contactCategory.setText("Withdrawal", false)
        creator.contactContent.setText("My payout has not arrived.")
        creator.sendTicket.performClick()
        // The backend is awaited before the adapter, which keeps the request reaching the server
        // apart from the list reloading.
        waitUntil { tickets().size == before + 1 }

        val rows = FragmentContactBinding.bind(list().requireView()).contactTickets
        waitUntil { rows.adapter!!.itemCount == before + 1 }
        rows.row(0).performClick()
        waitUntil { shown("TicketDetailsDialog") != null }
        // The chat opened from the list must also come back after recreation and load the ticket's
        // three rows.
        controller.recreate()
        waitUntil { shown("TicketDetailsDialog") != null }
        val chat = ActivitySupportTicketBinding.bind(shown("TicketDetailsDialog")!!)
        waitUntil { chat.discussion.adapter!!.itemCount == 3 } // header, own message, support reply
    }

    @Test
    fun aClosedTicketRefusesAMessageAndKeepsTheText() {
        val id = earlierTicket()
        // The ticket is closed on the backend before the app opens it, so the app learns of this
        // only when its message is refused.
        backend.closeTicket(id)
        val (activity, _, chat) = openedFromLink(id)
        waitUntil { chat.discussion.adapter!!.itemCount == 3 }

        chat.sendMessageText.setText("Still there?")
        chat.sendIcon.performClick()
        // The refusal shows an ErrorDialog on the activity, the typed text stays, and the server's
        // count stays at 2.
        waitUntil { activity.supportFragmentManager.findFragmentByTag("ErrorDialog") != null }
        assertEquals("Still there?", chat.sendMessageText.text.toString())
        assertEquals(2, messagesOf(id))
    }
}
