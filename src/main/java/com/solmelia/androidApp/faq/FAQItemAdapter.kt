/*
 * Represents one FAQ row as a flexible adapter item that binds the row's name as its header and
 * its HTML description as its body. The mutable isExpanded flag, toggled by the fragment, decides
 * on each bind whether the description is visible and which icon is shown.
 */
package com.solmelia.androidApp.faq

import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.solmelia.androidApp.R
import com.solmelia.androidApp.databinding.FaqItemBinding
import com.solmelia.shared.network.model.response.FAQResponse

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class FAQItemAdapter(val model: FAQResponse.Row, var isExpanded: Boolean = false)
    : AbstractFlexibleItem<FAQItemAdapter.ViewHolder>() {

    override fun getLayoutRes(): Int {
        return R.layout.faq_item
    }

    class ViewHolder(view: View?, adapter: FlexibleAdapter<out IFlexible<*>?>?)
        : FlexibleViewHolder(view, adapter){}

    override fun createViewHolder(view: View?, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?): ViewHolder {
        return ViewHolder(view, adapter)
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        holder: ViewHolder?,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        holder?.itemView?.let {
            with(FaqItemBinding.bind(it)) {
                expandHeader.text = model.name
                // The description is parsed as HTML and given link movement, so links inside it
                // can be tapped.
                description.text = Html.fromHtml(model.description, Html.FROM_HTML_MODE_LEGACY)
                description.movementMethod = LinkMovementMethod.getInstance()

                // Both branches set the icon and visibility because the view holder is recycled
                // and may still show the previous row's state.
                if (isExpanded) {
                    expandIcon.setImageDrawable(ResourcesCompat.getDrawable(holder.itemView.resources, R.drawable.icon_minus, null))
                    description.visibility = View.VISIBLE
                } else {
                    expandIcon.setImageDrawable(
                        ResourcesCompat.getDrawable(holder.itemView.resources, R.drawable.icon_plus, null)
                    )
                    description.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Equality is by identity only, so two items built from the same row are never equal.
     */
    override fun equals(other: Any?): Boolean {
        return other === this
    }
}
