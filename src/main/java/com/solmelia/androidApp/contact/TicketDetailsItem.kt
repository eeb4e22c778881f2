/*
 * Header row for the ticket chat list, holding the ticket's details as a Serializable so they can
 * travel in fragment arguments. Binding fills only the slug and the status; category and timestamp
 * are carried but not shown here. Equality and hash use ticketID alone, so the adapter treats
 * header items for the same ticket as one item across list updates.
 */
package com.solmelia.androidApp.contact

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.solmelia.androidApp.R
import com.solmelia.androidApp.databinding.SupportTicketDetailsItemBinding
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder
import java.io.Serializable

class TicketDetailsItem(val details: TicketDetails) :
    AbstractFlexibleItem<TicketDetailsItem.ViewHolder>() {

    override fun getLayoutRes() = R.layout.support_ticket_details_item

    override fun createViewHolder(
        view: View?, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?
    ): ViewHolder {
        return ViewHolder(view, adapter)
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: ViewHolder?,
        position: Int, payloads: MutableList<Any>?
    ) {
        holder?.itemView?.let {
            // The view is bound again on each call; the holder caches no binding.
            SupportTicketDetailsItemBinding.bind(it).run {
                ticketID.text = details.slug
                ticketStatus.text = details.status
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        return if (other is TicketDetailsItem) {
            details.ticketID == other.details.ticketID
        } else false
    }

    override fun hashCode() = details.ticketID.hashCode()

    data class TicketDetails(
        val ticketID: String,
        val category: String,
        val timestamp: String,
        val status: String,
        val slug: String
    ) : Serializable

    class ViewHolder(
        view: View?, adapter: FlexibleAdapter<out IFlexible<*>?>?
    ) : FlexibleViewHolder(view, adapter)
}
