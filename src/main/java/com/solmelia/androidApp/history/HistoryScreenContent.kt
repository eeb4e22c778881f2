/*
 * Wraps the fragment's history view model in a callable composable that renders HistoryScreen when
 * invoked.
 */
package com.solmelia.androidApp.history

import androidx.compose.runtime.Composable
import com.solmelia.androidApp.history.compose.HistoryScreen

class HistoryScreenContent(private val fragment: HistoryFragment) {
    @Composable
    operator fun invoke() {
        HistoryScreen(fragment.historyVM)
    }
}
