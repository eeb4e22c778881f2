/*
 * Wraps one measured Placeable as a placement lambda that places it at offset (0, 0).
 */
package com.solmelia.androidApp.compose

import androidx.compose.ui.layout.Placeable

class PlaceableLayoutLambda(
    private val placeable: Placeable,
) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            placeable.place(0, 0)
        }
    }
}
