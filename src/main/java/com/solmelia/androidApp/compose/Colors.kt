/*
 * Holds the app palette as one immutable value where every color has a default, so Colors() gives
 * the standard set and copy() can override single entries.
 */
package com.solmelia.androidApp.compose

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color

@Stable
data class Colors(
    val primary: Color = Color(0xFF3E5BFF),
    val primaryDark: Color = Color(0xFF3700B3),
    val accent: Color = Color(0xFF3E5BFF),
    val background: Color = Color(0xFFF5F6F6),
    val surface: Color = Color(0xFFFFFFFF),
    val dark10: Color = Color(0xFFE6E7EB),
    val dark20: Color = Color(0xFFCDCED6),
    val dark40: Color = Color(0xFF9B9DAD),
    val dark70: Color = Color(0xFF4F5470),
    val dark100: Color = Color(0xFF040B32),
    val error: Color = Color(0xFFFF5858),
    val okay: Color = Color(0xFF87D33B),
    val onError: Color = Color.White,
    val dialogBackground: Color = Color(0x8F000000),
    val primary20: Color = Color(0xFFD8DEFF),
)
