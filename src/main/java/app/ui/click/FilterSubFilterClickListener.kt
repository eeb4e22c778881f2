/*
 * Reports a click on a sub-filter row as the parent filter id plus the sub-filter id; with no
 * listener set the click does nothing.
 */
package app.ui.click

import android.view.View
import com.solmelia.androidApp.applist.FilterItemView
import com.solmelia.shared.applist.FilterAdapterModel

class FilterSubFilterClickListener(
    val filterView: FilterItemView,
    val filter: FilterAdapterModel,
    val subFilter: FilterAdapterModel.SubFilterAdapterModel
) : View.OnClickListener {

    override fun onClick(view: View) {
        filterView.filterSelectedListener?.invoke(filter.id, subFilter.id)
    }
}
