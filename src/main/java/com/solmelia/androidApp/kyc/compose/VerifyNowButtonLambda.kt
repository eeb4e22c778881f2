/*
 * Supplies the row content for the "verify now" button: a single text label read from string
 * resources, padded by the theme's button internal padding.
 */
package com.solmelia.androidApp.kyc.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.solmelia.androidApp.R
import com.solmelia.androidApp.compose.SolmeLiaTheme

internal val VerifyNowButtonLambda: @Composable RowScope.() -> Unit = {
    val modifier = Modifier
        .padding(SolmeLiaTheme.spaces.buttonInternalPadding)

    Text(
        text = stringResource(R.string.kyc_verify_now_button),
        modifier = modifier
    )
}
