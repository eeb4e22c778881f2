/*
 * Builds a two-level filter bar: a row of top-level filters, and below it a row of sub filters
 * shown only for the selected filter. Each constructor inflates QuestsFilterBinding and adds its
 * root as a child. addFilterItems then binds to that child and rebuilds both rows from scratch on
 * every call. Clicks on filters and sub filters go to listeners built from this view and the
 * clicked models. filterSelectedListener holds the callback passed to addFilterSelectedListener.
 */
package com.solmelia.androidApp.applist

import app.ui.click.FilterSubFilterClickListener
import app.ui.click.ActionClickListener
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.solmelia.androidApp.R
import com.solmelia.androidApp.databinding.QuestsFilterBinding
import com.solmelia.androidApp.databinding.QuestsFilterItemBinding
import com.solmelia.androidApp.databinding.QuestsSubfilterItemBinding
import com.solmelia.shared.applist.FilterAdapterModel

class FilterItemView : ConstraintLayout {

    /**
     * Null until addFilterSelectedListener is called. The callback takes a filter id and a sub
     * filter id that may be null.
     */
    var filterSelectedListener: ((filterId: Int, subFilterId: Int?) -> Any)? = null

    /**
     * Every constructor adds the filter layout at full width and wrap-content height, so the bind
     * in addFilterItems can find its views.
     */
    constructor(context: Context) : super(context) {
        addView(QuestsFilterBinding.inflate(LayoutInflater.from(context)).root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addView(QuestsFilterBinding.inflate(LayoutInflater.from(context)).root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        addView(QuestsFilterBinding.inflate(LayoutInflater.from(context)).root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /**
     * Call this again on each selection change, because selection comes only from the two ids
     * passed in. A selectedFilterId that matches no filter leaves every filter unselected and the
     * sub filter row hidden.
     */
    fun addFilterItems(filters: List<FilterAdapterModel>, selectedFilterId: Int, selectedSubFilterId: Int?) {
        with(QuestsFilterBinding.bind(this)) {
            filterList.removeAllViews()
            // Once sub filters have been shown, later filters no longer hide the container
            var subFiltersShown = false
            subFilterList.removeAllViews()
            // For an empty list nothing is added, and the sub filter container keeps whatever
            // visibility it had before.
            filters.forEach { questFilter ->
                val questsFilterItem = QuestsFilterItemBinding.inflate(LayoutInflater.from(context))
                // Each filter gets weight 1 against a sum equal to the filter count, so each of
                // three filters takes a third of the width.
                filterList.weightSum = filters.size.toFloat()
                // Only the selected filter yields sub filters. An empty sub filter list becomes
                // null, so it is treated as having none.
                val (isFilterSelected, subFilters) = if (selectedFilterId == questFilter.id) {
                    Pair(true, questFilter.subFilters.takeIf { it.isNotEmpty() })
                } else {
                    Pair(false, null)
                }
                questsFilterItem.filterItem.text = questFilter.name
                questsFilterItem.filterItem.setTextColor(context.getColor(if (isFilterSelected) R.color.colorPrimary else R.color.dark_20))
                questsFilterItem.filterItem.setBackgroundColor(context.getColor(if (isFilterSelected) R.color.primary_20 else android.R.color.transparent))
                questsFilterItem.filterItem.setOnClickListener(ActionClickListener(0, this@FilterItemView, questFilter))
                // The flag matters when a filter after the selected one is processed. For example,
                // if the second of three filters is selected, the third filter's pass would
                // otherwise hide the row the second one showed.
                if (!subFiltersShown) {
                    subFilterContainer.visibility = View.GONE
                }
                subFilters?.let { subFilterList.weightSum = it.size.toFloat() }
                subFilters?.forEach { subFilter ->
                    val questsSubFilterItem = QuestsSubfilterItemBinding.inflate(LayoutInflater.from(context))
                    // A null selectedSubFilterId marks no sub filter as selected.
                    val isSubFilterSelected = selectedSubFilterId == subFilter.id
                    questsSubFilterItem.subFilterItem.setOnClickListener(FilterSubFilterClickListener(this@FilterItemView, questFilter, subFilter))
                    questsSubFilterItem.subFilterItem.text = subFilter.name
                    questsSubFilterItem.subFilterItem.setTextColor(context.getColor(if (isSubFilterSelected) android.R.color.white else R.color.colorPrimary))
                    questsSubFilterItem.subFilterItem.setBackgroundColor(context.getColor(if (isSubFilterSelected) R.color.colorPrimary else android.R.color.transparent))
                    // Sub filters share the width in equal parts, like the filters, with the
                    // weight sum set to their count.
                    subFilterList.addView(questsSubFilterItem.root, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
                    subFilterContainer.visibility = View.VISIBLE
                    subFiltersShown = true
                }
                filterList.addView(
                    questsFilterItem.root,
                    LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                )
            }
        }
    }

    /**
     * Replaces any callback set earlier.
     */
    fun addFilterSelectedListener(onFilterSelected: (filterId: Int, subFilterId: Int?) -> Any) {
        filterSelectedListener = onFilterSelected
    }
}
