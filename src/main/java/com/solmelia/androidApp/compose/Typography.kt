package com.solmelia.androidApp.compose

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.solmelia.androidApp.R

/**
 * Weights here are lookup keys, not the files' own weights: Light selects the semibold file,
 * Medium the bold one and Black the extra bold one. Changing a style's FontWeight therefore swaps
 * the Raleway file. Each default TextStyle takes its color from SolmeLiaTheme.colors when a
 * Typography is created, so a later theme color change needs a new instance.
 */
data class Typography(
    val defaultFontFamily: FontFamily = FontFamily(
        Font(R.font.raleway_semibold, FontWeight.Light),
        Font(R.font.raleway, FontWeight.Regular),
        Font(R.font.raleway_bold, FontWeight.Medium),
        Font(R.font.raleway_extra_bold, FontWeight.Black),
    ),
    val h1: TextStyle = TextStyle(
        color = SolmeLiaTheme.colors.dark100,
        fontSize = 32.sp,
        fontWeight = FontWeight.Black,
        letterSpacing = 0.01.sp,
        lineHeight = 40.sp,
    ),
    val h3: TextStyle = TextStyle(
        color = SolmeLiaTheme.colors.dark100,
        fontSize = 18.sp,
        fontWeight = FontWeight.Black,
        letterSpacing = 0.18.sp,
        lineHeight = 24.sp,
    ),
    val h4: TextStyle = TextStyle(
        color = SolmeLiaTheme.colors.dark100,
        fontSize = 16.sp,
        fontWeight = FontWeight.Black,
        letterSpacing = 0.16.sp,
        lineHeight = 24.sp,
    ),
    val paragraph1: TextStyle = TextStyle(
        color = SolmeLiaTheme.colors.dark40,
        fontSize = 12.sp,
        fontWeight = FontWeight.Light,
        lineHeight = 16.sp,
    ),
    val body1: TextStyle = TextStyle(
        color = SolmeLiaTheme.colors.dark100,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 0.12.sp,
        lineHeight = 24.sp,
    ),
    val body2: TextStyle = TextStyle(
        color = SolmeLiaTheme.colors.dark100,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 0.12.sp,
        lineHeight = 24.sp,
    ),
)
