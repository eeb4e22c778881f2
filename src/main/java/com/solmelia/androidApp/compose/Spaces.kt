/*
 * Groups default Dp spacing values in an immutable data class, which lets @Stable hold, and copy()
 * can override any single value.
 */
package com.solmelia.androidApp.compose

import androidx.compose.runtime.Stable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Stable
data class Spaces(
    val innerSpace: Dp = 16.dp,
    val buttonInternalPadding: Dp = 8.dp,
    val grid2: Dp = 2.dp,
    val grid4: Dp = 4.dp,
    val grid8: Dp = 8.dp,
    val grid16: Dp = 16.dp,
    val grid22: Dp = 22.dp,
    val grid24: Dp = 24.dp,
    val grid30: Dp = 30.dp,
)
