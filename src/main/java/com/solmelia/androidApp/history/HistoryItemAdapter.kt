/*
 * Presents one history response entry as a FlexibleAdapter row. The row uses the history_item
 * layout, and bindViewHolder copies the amount, its color, the name and the creation date into it
 * through view binding. Equality by item id lets the adapter treat two wrappers of the same entry
 * as one row.
 */
package com.solmelia.androidApp.history

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.solmelia.androidApp.R
import com.solmelia.androidApp.databinding.HistoryItemBinding
import com.solmelia.shared.network.model.response.GetHistoryResponse
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class HistoryItemAdapter(val item: GetHistoryResponse.HistoryItem) : AbstractFlexibleItem<HistoryItemAdapter.ViewHolder>() {
    override fun getLayoutRes() = R.layout.history_item
    override fun createViewHolder(view: View?, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?): ViewHolder
            = ViewHolder(view, adapter)

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: ViewHolder?, position: Int, payloads: MutableList<Any>?) {
        // A null holder returns early and binds nothing.
        val binding: HistoryItemBinding = HistoryItemBinding.bind(holder?.itemView ?: return)
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        binding.amount.setTextColor(Color.parseColor(item.amountColor))
        binding.amount.text = item.amountWithCurrency
        binding.title.text = item.name
        binding.createdAt.text = item.createdAt
    }

    /**
     * Only the id is compared, so two entries with the same id but different amounts or names
     * count as equal.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is HistoryItemAdapter) other.item.id == item.id else false
    }

    override fun hashCode(): Int {
        return item.hashCode()
    }

    /**
     * The holder adds nothing to FlexibleViewHolder; the binding is created in bindViewHolder for
     * each bind.
     */
    class ViewHolder(view: View?, adapter: FlexibleAdapter<out IFlexible<*>>?): FlexibleViewHolder(view, adapter)
}
