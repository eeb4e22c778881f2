package com.solmelia.androidApp.util

import androidx.compose.ui.graphics.Color

/**
 * Reads a colour string such as "#FFFFFF" or "#80FF00FF" (the forms android.graphics.Color
 * parses). A string that is not a colour, an empty one included, gives Color.Unspecified, which
 * Compose treats as "no colour given".
 */
fun String.toComposeColor(): Color =
    runCatching { Color(android.graphics.Color.parseColor(this)) }.getOrDefault(Color.Unspecified)
