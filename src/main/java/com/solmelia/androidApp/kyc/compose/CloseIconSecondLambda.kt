/*
 * Draws the same close drawable as a composable image with a null content description, so
 * accessibility services get no label for it.
 */
package com.solmelia.androidApp.kyc.compose

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import com.solmelia.androidApp.R

internal val CloseIconSecondLambda: @Composable () -> Unit = {
    Image(
        painter = painterResource(id = R.drawable.ic_close),
        contentDescription = null
    )
}
