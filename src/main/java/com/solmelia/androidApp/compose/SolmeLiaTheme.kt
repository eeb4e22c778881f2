/*
 * Shares single Spaces, Colors, Typography and Shapes instances through the SolmeLiaTheme object,
 * and offers a composable of the same name that maps those colors into a light MaterialTheme
 * around the given content, so Material components draw with the palette.
 */
package com.solmelia.androidApp.compose

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.material.Colors as MaterialColors

object SolmeLiaTheme {

    /**
     * Built once on first access of the object, so every caller reads the same instances.
     */
    val spaces = Spaces()
    val colors = Colors()
    val typography = Typography()
    val shapes = Shapes()

}

/**
 * Lets call sites write FontWeight.Regular for weight 400.
 */
@Stable
val FontWeight.Companion.Regular: FontWeight get() = W400

@Composable
fun SolmeLiaTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colors = MaterialColors(
            primary = SolmeLiaTheme.colors.primary,
            primaryVariant = SolmeLiaTheme.colors.accent,
            secondary = SolmeLiaTheme.colors.primaryDark,
            secondaryVariant = SolmeLiaTheme.colors.primary,
            background = SolmeLiaTheme.colors.background,
            surface = SolmeLiaTheme.colors.surface,
            error = SolmeLiaTheme.colors.error,
            onPrimary = Color.White,
            onSecondary = SolmeLiaTheme.colors.accent,
            onBackground = SolmeLiaTheme.colors.accent,
            onSurface = SolmeLiaTheme.colors.accent,
            onError = SolmeLiaTheme.colors.onError,
            isLight = true
        )
    ) {
        content()
    }
}
