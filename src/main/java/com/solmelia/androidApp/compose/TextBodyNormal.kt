/*
 * Stacks the title, body and two buttons in a column that is padded by the theme's inner space and
 * centred horizontally, with theme grid spaces above the body and above each button. Both buttons
 * fill the width, so their labels stay centred whatever their length. The composable keeps no
 * state: the caller supplies every string and both callbacks, and a click only calls the matching
 * lambda.
 */
package com.solmelia.androidApp.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

/**
 * A titled text block with two actions: a full-width button for the main one and a text button
 * under it for the alternative.
 */
@Composable
fun TextBodyNormal(
    title: String,
    body: String,
    onAction: () -> Unit,
    actionMsg: String,
    secondaryAction: () -> Unit,
    alternativeActionMsg: String,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(SolmeLiaTheme.spaces.innerSpace),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = title,
            style = SolmeLiaTheme.typography.h3,
            textAlign = TextAlign.Center
        )
        Text(
            text = body,
            modifier = Modifier.padding(top = SolmeLiaTheme.spaces.grid16),
            style = SolmeLiaTheme.typography.paragraph1,
            textAlign = TextAlign.Center
        )
        Button(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = SolmeLiaTheme.spaces.grid24),
            onClick = onAction
        ) {
            Text(text = actionMsg)
        }
        // A TextButton, lower in emphasis than the filled Button above it, marks this as the
        // alternative.
        TextButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = SolmeLiaTheme.spaces.grid8),
            onClick = secondaryAction
        ) {
            Text(text = alternativeActionMsg)
        }
    }
}
