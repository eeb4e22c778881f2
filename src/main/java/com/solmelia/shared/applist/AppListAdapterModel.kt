/*
 * Immutable description of one app-list entry: names, icons, favorite, desktop and highlight
 * flags, task text and progress, and an optional redirect target. The last four fields default to
 * null, so callers may leave them out.
 */
package com.solmelia.shared.applist

import com.solmelia.shared.network.model.ImageUrl

data class AppListAdapterModel(
    val id: Int,
    val appName: String,
    val iconUrl: ImageUrl?,
    val iconRectangleUrl: ImageUrl?,
    val isFavorite: Boolean,
    val isDesktop: Boolean,
    val taskPrice: String?,
    val taskDescription: String?,
    val progressValue: Int?,
    val progressLeftText: String?,
    val progressRightText: String?,
    val actionLabelValue: String?,
    val taskDuration: String?,
    val redirectUrl: String?,
    val sdkParams: Any?,
    val isHighLighted: Boolean,
    val difficulty: String? = null,
    val amountTitle: String? = null,
    val appNameSubtitle: String? = null,
    val platform: String? = null,
)
