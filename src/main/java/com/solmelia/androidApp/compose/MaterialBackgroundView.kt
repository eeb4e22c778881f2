/*
 * Wraps the content in a Surface sized to all the room its parent allows. Its colour comes from
 * SolmeLiaTheme, so callers pass no colour.
 */
package com.solmelia.androidApp.compose

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A full-screen Material surface in the theme's background colour, with [content] drawn on it.
 */
@Composable
fun MaterialBackgroundView(content: @Composable () -> Unit) {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = SolmeLiaTheme.colors.background,
        content = content
    )
}
