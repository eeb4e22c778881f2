package com.solmelia.androidApp.compose

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Dp

// Measures the content wider by the padding on both sides so it can extend past the parent's horizontal padding.
// An unbounded width, as inside a horizontally scrolling parent, stays unbounded.
fun Modifier.ignoreHorizontalParentPadding(padding: Dp) = layout { measurable, constraints ->
    val newWidth = if (constraints.hasBoundedWidth) constraints.maxWidth + padding.roundToPx() * 2 else constraints.maxWidth

    // At 16.dp and density 2, maxWidth grows by 64px.
    val placeable = measurable.measure(
        constraints.copy(maxWidth = newWidth)
    )

    layout(
        width = placeable.width,
        height = placeable.height
    ) {
        // The reported width exceeds the incoming constraints, so Compose centres the content,
        // shifting it left by padding.
        placeable.placeRelative(0, 0)
    }
}
