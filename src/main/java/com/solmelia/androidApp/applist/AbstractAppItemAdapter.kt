/*
 * Base for list items that hold an AppListAdapterModel, giving each subclass its model as a field.
 */
package com.solmelia.androidApp.applist

import androidx.recyclerview.widget.RecyclerView
import com.solmelia.shared.applist.AppListAdapterModel
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem

abstract class AbstractAppItemAdapter<T : RecyclerView.ViewHolder>(val model: AppListAdapterModel) :
    AbstractFlexibleItem<T>()
