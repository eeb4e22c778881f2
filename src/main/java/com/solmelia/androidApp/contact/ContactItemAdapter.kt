/*
 * Renders one FlexibleAdapter row in the ticket list. It shows the ticket slug through the
 * ticket_id string resource and, when present, the status name. Rows are identified by the ticket
 * id, so list updates can match old and new rows for the same ticket.
 */
package com.solmelia.androidApp.contact

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.solmelia.androidApp.R
import com.solmelia.androidApp.databinding.ContactItemBinding
import com.solmelia.shared.contact.ContactVM
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class ContactItemAdapter(val itemModel: ContactVM.ContactItem) :
    AbstractFlexibleItem<ContactItemAdapter.ViewHolder>() {

    class ViewHolder(view: View?, adapter: FlexibleAdapter<out IFlexible<*>>?) :
        FlexibleViewHolder(view, adapter)

    override fun getLayoutRes() = R.layout.contact_item

    override fun createViewHolder(
        view: View?, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?
    ) = ViewHolder(view, adapter)

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        holder: ViewHolder?,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        holder?.itemView?.let { itemView ->
            ContactItemBinding.bind(itemView)?.let { binding ->
                binding.ticketId.text = holder.itemView.context.getString(
                    R.string.ticket_id, itemModel.slug)

                // The status label is set only when both the status and its name are non-null.
                itemModel.status?.name?.let {
                    binding.ticketStatus.text = it
                }
            }
        }
    }

    /**
     * Equality uses only itemModel.id, consistent with hashCode below, so a refreshed model for
     * the same ticket counts as the same row.
     */
    override fun equals(other: Any?): Boolean {
        return other is ContactItemAdapter && other.itemModel.id == itemModel.id
    }

    override fun hashCode(): Int {
        return itemModel.id.hashCode()
    }
}
