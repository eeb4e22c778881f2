/*
 * Holds the theme's corner shapes as one immutable value, defaulting to 4dp and 8dp rounded
 * corners.
 */
package com.solmelia.androidApp.compose

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

@Stable
data class Shapes(
    val textCardShape: Shape = RoundedCornerShape(4.dp),
    val large: Shape = RoundedCornerShape(8.dp),
)
