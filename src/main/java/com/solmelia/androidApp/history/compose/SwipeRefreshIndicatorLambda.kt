/*
 * Wraps the accompanist swipe-refresh indicator so it follows the given refresh state and trigger
 * distance while always using the theme's accent colour as background.
 */
package com.solmelia.androidApp.history.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import com.solmelia.androidApp.compose.SolmeLiaTheme
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.SwipeRefreshState

@Composable
fun SwipeRefreshIndicatorLambda(
    state: SwipeRefreshState,
    refreshTriggerDistance: Dp,
) {
    SwipeRefreshIndicator(
        state = state,
        refreshTriggerDistance = refreshTriggerDistance,
        backgroundColor = SolmeLiaTheme.colors.accent
    )
}
