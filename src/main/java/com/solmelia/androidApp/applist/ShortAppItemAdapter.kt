/*
 * Binds one offer to the compact row and hides every view whose model text is empty. The
 * description has three states: absent, collapsed with a read more link, or full length once
 * expanded is true. The read more listener is given the binding and this item. Identity by model
 * id lets FlexibleAdapter treat an updated model as the same row.
 */
package com.solmelia.androidApp.applist

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.click.ViewActionClickListener
import coil.load
import coil.size.Scale
import com.solmelia.androidApp.R
import com.solmelia.androidApp.databinding.AppListShortItemBinding
import com.solmelia.shared.applist.AppListAdapterModel
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

/**
 * The compact offer row, used when the remote-config flag app_short_list is on. The whole row is
 * the action; the description is cut to a few lines until "read more" is tapped.
 */
class ShortAppItemAdapter(
    model: AppListAdapterModel
) : AbstractAppItemAdapter<ShortAppItemAdapter.ViewHolder>(model) {

    /**
     * Set by the "read more" click (ViewActionClickListener type 0), so a rebind of this item keeps
     * the full description.
     */
    var expanded: Boolean = false

    /**
     * payloads are not looked at, so a partial update rebinds every view.
     */
    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        holder: ViewHolder?,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        // Nothing is bound when FlexibleAdapter passes no holder.
        val itemView = holder?.itemView ?: return
        // Views are recycled, so every text and visibility is set on each bind.
        with(AppListShortItemBinding.bind(itemView)) {
            highlightBackground.visibility = if (model.isHighLighted) View.VISIBLE else View.GONE
            appName.text = model.appName
            subtitle.text = model.appNameSubtitle
            subtitle.visibility = if (model.appNameSubtitle.isNullOrEmpty()) View.GONE else View.VISIBLE

            val icon = model.iconUrl
            // Only a non-empty URL is loaded, with crossfade and fill scaling; otherwise the image
            // is cleared so a recycled row does not keep another offer's icon.
            if (icon?.url.isNullOrEmpty().not()) {
                appIcon.load(icon?.url) {
                    crossfade(true)
                    scale(Scale.FILL)
                }
            } else {
                appIcon.setImageDrawable(null)
            }

            amount.text = model.taskPrice
            amount.visibility = if (model.taskPrice.isNullOrEmpty()) View.GONE else View.VISIBLE
            amountTitle.text = model.amountTitle
            amountTitle.visibility = if (model.amountTitle.isNullOrEmpty()) View.GONE else View.VISIBLE

            difficulty.text = model.difficulty
            difficulty.visibility = if (model.difficulty.isNullOrEmpty()) View.GONE else View.VISIBLE
            platform.text = model.platform
            platform.visibility = if (model.platform.isNullOrEmpty()) View.GONE else View.VISIBLE

            description.text = model.taskDescription
            // Example: with a description and expanded false, the text stops at two lines with an
            // ellipsis and read more shows. After expanding, maxLines is unlimited and read more
            // is hidden.
            if (model.taskDescription.isNullOrEmpty()) {
                description.visibility = View.GONE
                readMore.visibility = View.GONE
            } else if (expanded) {
                description.visibility = View.VISIBLE
                description.maxLines = Int.MAX_VALUE
                readMore.visibility = View.GONE
            } else {
                description.visibility = View.VISIBLE
                description.maxLines = COLLAPSED_DESCRIPTION_LINES
                description.ellipsize = TextUtils.TruncateAt.END
                readMore.visibility = View.VISIBLE
                // The listener is set only in this branch, the one case where read more is
                // visible.
                readMore.setOnClickListener(ViewActionClickListener(0, this, this@ShortAppItemAdapter))
            }
        }
    }

    /**
     * Called by FlexibleAdapter with the view inflated from getLayoutRes.
     */
    override fun createViewHolder(view: View?, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?): ViewHolder {
        return ViewHolder(view, adapter)
    }

    /**
     * Identity is the model id only, as for AppItemAdapter, so an update keeps the same row.
     */
    override fun equals(other: Any?): Boolean {
        return other is ShortAppItemAdapter && other.model.id == model.id
    }

    /**
     * Hashes the same id that equals compares, so equal items always share a hash.
     */
    override fun hashCode(): Int {
        return model.id.hashCode()
    }

    override fun getLayoutRes(): Int {
        return R.layout.app_list_short_item
    }

    class ViewHolder(view: View?, adapter: FlexibleAdapter<*>?) :
        FlexibleViewHolder(view, adapter)

    companion object {
        private const val COLLAPSED_DESCRIPTION_LINES = 2
    }
}
