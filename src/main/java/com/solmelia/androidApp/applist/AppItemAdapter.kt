/*
 * Shows one app row in a FlexibleAdapter list by copying the fields of its AppListAdapterModel
 * onto the app_list_item layout. FlexibleAdapter inflates the layout named by getLayoutRes, wraps
 * it in createViewHolder, and then calls bindViewHolder on every bind. That method sets each
 * view's text and visibility from whether the model value is present. equals and hashCode both use
 * only the model id, so items for the same app match whatever their other fields hold.
 */
package com.solmelia.androidApp.applist

import app.ui.click.SwitchClickListener
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import coil.load
import coil.size.Scale
import com.solmelia.androidApp.R
import com.solmelia.androidApp.databinding.AppListItemBinding
import com.solmelia.shared.applist.AppListAdapterModel
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class AppItemAdapter(
    model: AppListAdapterModel,
    val onActionItemClick: (model: AppListAdapterModel) -> Unit
) : AbstractAppItemAdapter<AppItemAdapter.ViewHolder>(model) {

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        holder: ViewHolder?,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        // A null holder leaves nothing to bind, so the call returns without doing any work.
        val itemView = holder?.itemView ?: return
        // The binding is rebuilt from the row view on each bind rather than stored in the
        // ViewHolder. Most views are set in both branches, so a recycled row keeps little from its
        // earlier item.
        with(AppListItemBinding.bind(itemView)) {
            highlightBackground.visibility = if (model.isHighLighted) View.VISIBLE else View.GONE
            appName.text = model.appName
            heartIcon.visibility = if (model.isFavorite) View.VISIBLE else View.GONE
            val icon = model.iconUrl
            // The icon is loaded only for a non-empty URL, with a crossfade, filling the view.
            // Without one the view is cleared, so a recycled row drops the previous app's icon.
            if (icon?.url.isNullOrEmpty().not()) {
                if (icon?.imageHash == null) {
                    appIcon.load(icon?.url) {
                        crossfade(true)
                        scale(Scale.FILL)
                    }
                } else {
                    appIcon.load(icon.url) {
                        crossfade(true)
                        scale(Scale.FILL)
                    }
                }
            } else {
                appIcon.setImageDrawable(null)
            }
            // An empty or null price hides the button and leaves its old text in place, since a
            // hidden view shows nothing.
            if (!model.taskPrice.isNullOrEmpty()) {
                taskActionButton.text = model.taskPrice
                taskActionButton.visibility = View.VISIBLE

            } else {
                taskActionButton.visibility = View.GONE
            }
            if (!model.taskDescription.isNullOrEmpty()) {
                taskDescription.text = model.taskDescription
                taskDescription.visibility = View.VISIBLE
            } else {
                taskDescription.visibility = View.GONE
            }

            // The text is assigned even when empty, because the view is already hidden in that
            // case.
            taskDuration.visibility = if (model.taskDuration.isNullOrEmpty()) View.GONE else View.VISIBLE
            taskDuration.text = model.taskDuration
            // A null progressValue hides the bar. The value is read again inside the else branch,
            // so the ?: 0 only satisfies the type; for example, a progressValue of 40 sets the bar
            // to 40.
            if (model.progressValue == null) {
                appProgress.visibility = View.GONE
            } else {
                appProgress.visibility = View.VISIBLE
                appProgress.progress = model.progressValue ?: 0
            }
            // Only the left label hides when empty; the right label keeps whatever visibility the
            // layout gave it.
            appProgressLeftText.text = model.progressLeftText
            appProgressRightText.text = model.progressRightText
            appProgressLeftText.visibility = if (model.progressLeftText.isNullOrEmpty()) View.GONE else View.VISIBLE
            actionButton.text = model.actionLabelValue
            actionButton.visibility = if (model.actionLabelValue.isNullOrEmpty()) View.GONE else View.VISIBLE
            // Each bind sets a new listener, which replaces the one left from the row's earlier
            // item. It is built from this item and the code 0.
            actionButton.setOnClickListener(SwitchClickListener(this@AppItemAdapter, 0))
            pcTAG.visibility = if (model.isDesktop) View.VISIBLE else View.GONE

        }
    }

    override fun createViewHolder(view: View?, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?): ViewHolder {

        return ViewHolder(view, adapter)
    }

    /**
     * Two items with id 7 but different prices are equal and share a hash.
     */
    override fun equals(other: Any?): Boolean {
        return other is AppItemAdapter && other.model.id == model.id
    }

    override fun hashCode(): Int {
        return model.id.hashCode()
    }

    override fun getLayoutRes(): Int {
        return R.layout.app_list_item
    }

    class ViewHolder(view: View?, adapter: FlexibleAdapter<*>?) :
        FlexibleViewHolder(view, adapter)
}
