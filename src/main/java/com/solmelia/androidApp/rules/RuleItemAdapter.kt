/*
 * Wraps one RulesResponse.Row as a FlexibleAdapter list item. The adapter asks createViewHolder
 * for a holder around the rule_item layout, then bindViewHolder fills in the row's name and last
 * update through the generated view binding.
 */
package com.solmelia.androidApp.rules

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.solmelia.androidApp.R
import com.solmelia.androidApp.databinding.RuleItemBinding
import com.solmelia.shared.network.model.response.RulesResponse
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class RuleItemAdapter(val item: RulesResponse.Row) : AbstractFlexibleItem<RuleItemAdapter.ViewHolder>() {
    override fun getLayoutRes() = R.layout.rule_item

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: ViewHolder?, position: Int, payloads: MutableList<Any>?) {
        // A null holder or a null itemView skips binding entirely, so the row keeps whatever text
        // it last showed.
        holder?.itemView?.run {
            RuleItemBinding.bind(this).also {
                it.name.text = item.name
                it.lastUpdate.text = item.lastUpdate
            }
        }
    }

    override fun createViewHolder(view: View?, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?): ViewHolder {
        return ViewHolder(view, adapter)
    }

    override fun equals(other: Any?): Boolean {
        // Items match by row name only, so two rows with the same name but different lastUpdate
        // values count as the same item.
        return other is RuleItemAdapter && other.item.name == item.name
    }

    class ViewHolder(view: View?, adapter: FlexibleAdapter<*>?) : FlexibleViewHolder(view, adapter)
}
