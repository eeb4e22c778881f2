/*
 * Without a progress value, CircularProgressIndicator spins indefinitely. fillMaxSize makes the
 * Box take all the room its parent allows, and the centring is measured against that room.
 */
package com.solmelia.androidApp.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * An accent-coloured spinner centred in the space it is given. It has no background, so it can be
 * drawn over other content.
 */
@Composable
fun Loader() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(color = SolmeLiaTheme.colors.accent)
    }
}
