/*
 * Shows the user's support tickets from ContactVM in a swipe-to-refresh list and opens a details
 * dialog for a tapped entry. The list reloads on every resume and on each pull, and ContactVM
 * pushes progress, messages, items and categories back through bindings tied to the view
 * lifecycle. A ticket id set through Creator is kept in ticketId and opened once, after a loaded
 * list contains it. The open-ticket button only gets a click listener while ContactVM offers at
 * least one category.
 */
package com.solmelia.androidApp.contact

import app.ui.click.ViewActionClickListener
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.solmelia.androidApp.BaseDialogFragmentVM
import com.solmelia.androidApp.R
import com.solmelia.androidApp.databinding.FragmentContactBinding
import com.solmelia.shared.contact.ContactVM
import com.solmelia.shared.contact.ContactVM.ContactItem
import com.google.android.material.snackbar.Snackbar
import dev.icerock.moko.mvvm.utils.bind
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.common.FlexibleItemDecoration
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

class ContactListFragment :
    BaseDialogFragmentVM<ContactVM>(R.layout.fragment_contact) {

    /**
     * Created with no items and filled only by the onContactItems binding, so the list starts
     * empty until the first load.
     */
    private val contactAdapter = FlexibleAdapter<ContactItemAdapter>(emptyList())
    val ticketCreator: ContactCreatorDialogFragment.Creator by inject()
    private val ticketDetailsLauncher: SupportTicketDetailsDialogFragment.Creator by inject()

    // Ticket whose details open once the list has loaded
    private var ticketId: Int? = null

    override fun onResume() {
        super.onResume()
        // Runs on each resume, so returning to this screen reloads the list, and that reload is
        // what fills it the first time.
        vm.fetchContacts()
    }

    /**
     * The base class is given both the VM type and a Koin-provided instance.
     */
    override fun vmInstanceClass() = ContactVM::class.java

    override fun createVmInstance() = get<ContactVM>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewBinding = FragmentContactBinding.bind(view)
        viewBinding.contactTickets.adapter = contactAdapter
        viewBinding.contactTickets.layoutManager = LinearLayoutManager(requireContext())
        viewBinding.contactTickets.addItemDecoration(
            FlexibleItemDecoration(view.context)
                .withDivider(R.drawable.divider)
                .withOffset(24)
        )
        contactAdapter.addListener(
            FlexibleAdapter.OnItemClickListener { _, position ->
                val contactItem: ContactItem? =
                    contactAdapter.getItem(position)?.itemModel
                // Position lookups can yield null, so a click with no item model opens nothing and
                // the listener returns false.
                contactItem?.let {
                    ticketDetailsLauncher.create(
                        ticketId = contactItem.id,
                        slug = contactItem.slug,
                        categoryName = contactItem.category?.name,
                        createdAt = contactItem.createdAt,
                        statusName = contactItem.status?.name
                    ).show(childFragmentManager, "TicketDetailsDialog")
                    // The listener returns true only when a details dialog was shown.
                    true
                } ?: false
            }
        )
        viewBinding.refreshList.setColorSchemeColors(
            ContextCompat.getColor(
                requireContext(),
                R.color.colorAccent
            )
        )

        // A pull triggers the same fetch as onResume, and the spinner is then driven by
        // showProgress.
        viewBinding.refreshList.setOnRefreshListener { vm.fetchContacts() }

        vm.showProgress.bind(viewLifecycleOwner) {
            // A null event, or one with no unhandled content, turns the spinner off rather than
            // leaving it running.
            viewBinding.refreshList.isRefreshing = it?.contentIfNotHandled ?: false
        }

        // Each message is shown once: empty or already handled events show no Snackbar.
        vm.showMessage.bind(viewLifecycleOwner) { message ->
            message?.contentIfNotHandled?.let { showMessage ->
                Snackbar.make(viewBinding.contactContainer, showMessage, Snackbar.LENGTH_LONG)
                    .show()
            }
        }

        vm.onContactItems.bind(viewLifecycleOwner) { items ->
            viewBinding.emptyListText.visibility = if (items.orEmpty().isNotEmpty()) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
            val data = items?.map { ContactItemAdapter(it) }
            // A null list reaches the adapter as null, and the second argument turns on animated
            // changes.
            contactAdapter.updateDataSet(data, true)
            // Opens the details of the ticket given to Creator, but only if that id is in the
            // loaded list, and only once: later loads (resume, refresh) leave it closed. With no
            // match, only the list shows.
            if (ticketId != null && data != null) {
                data.firstOrNull { it.itemModel.id == ticketId }?.let { contactItemAdapter ->
                    ticketId = null
                    val contactItem = contactItemAdapter.itemModel
                    ticketDetailsLauncher.create(
                        ticketId = contactItem.id,
                        slug = contactItem.slug,
                        categoryName = contactItem.category?.name,
                        createdAt = contactItem.createdAt,
                        statusName = contactItem.status?.name
                    ).show(childFragmentManager, "TicketDetailsDialog")
                }
            }
        }
        vm.onCategories.bind(viewLifecycleOwner) { categories ->
            if (!categories.isNullOrEmpty()) {
                // A new listener is set each time categories arrive, so it always holds the latest
                // list.
                viewBinding.openTicket.setOnClickListener(ViewActionClickListener(1, this@ContactListFragment, categories))
            } else {
                // With no categories, the listener is removed so a tap on the button does nothing.
                viewBinding.openTicket.setOnClickListener(null)
            }
        }
    }

    class Creator {
        /**
         * A null ticketID means no details dialog opens by itself; the id is set on the new
         * instance before it is shown.
         */
        fun create(ticketID: Int? = null): ContactListFragment = ContactListFragment().also {
            it.ticketId = ticketID
        }
    }
}
