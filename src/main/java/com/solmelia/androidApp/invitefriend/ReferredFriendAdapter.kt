/*
 * Flexible-adapter item that renders one referred friend from its model into a row layout. The
 * adapter asks for the layout, creates a plain holder and then binds name, date and status text,
 * colouring the status from the model's colour string. Items compare equal by model id.
 */
package com.solmelia.androidApp.invitefriend

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.solmelia.androidApp.R
import com.solmelia.androidApp.databinding.RefferedFriendItemBinding
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class ReferredFriendAdapter(
    val model: ReferredFriendModel
): AbstractFlexibleItem<ReferredFriendAdapter.ViewHolder>() {

    /**
     * statusColor is passed to Color.parseColor, which throws IllegalArgumentException for strings
     * it cannot parse, such as ones missing the leading '#'.
     */
    data class ReferredFriendModel(
        val id: String,
        val name: String,
        val date: String,
        val status: String,
        val statusColor: String
    )

    class ViewHolder(view: View?, adapter: FlexibleAdapter<out IFlexible<*>>?): FlexibleViewHolder(view, adapter)

    override fun getLayoutRes(): Int {
        return R.layout.reffered_friend_item
    }

    override fun createViewHolder(
        view: View?,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?
    ): ViewHolder {
        return ViewHolder(view, adapter)
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        holder: ViewHolder?,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        // With no holder or item view there is nothing to bind, and the call returns silently.
        val binding = holder?.itemView?.let { RefferedFriendItemBinding.bind(it) }
        if (binding != null) {
            binding.userName.text = model.name
            binding.date.text = model.date
            binding.status.text = model.status
            binding.status.setTextColor(Color.parseColor(model.statusColor))
        }
    }

    override fun equals(other: Any?): Boolean {
        // Only ids are compared, so two items with the same id but different names or statuses
        // count as the same item.
        return other is ReferredFriendAdapter && other.model.id == model.id
    }

}
