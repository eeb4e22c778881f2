/*
 * Draws a full-screen loading state in the app theme's colours: a box the size of its parent,
 * filled with the background colour, with a spinner centred in it.
 */
package com.solmelia.androidApp.loading.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.solmelia.androidApp.compose.SolmeLiaTheme

/**
 * Fills the whole screen with the theme background and a centred accent spinner, for screens
 * whose content is still being fetched.
 */
@Composable
fun LoadingScreen() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(SolmeLiaTheme.colors.background),
        contentAlignment = Alignment.Center
    ) {
        // With no progress value given, the spinner is indeterminate and keeps turning.
        CircularProgressIndicator(color = SolmeLiaTheme.colors.accent)
    }
}
