/*
 * Draws a full-size error card with a centred illustration, a title, an optional message and one
 * full-width action button stacked in a column. The title and button label fall back to string
 * resources when the caller passes none. The only interaction is handed back through
 * onActionButtonClick.
 */
package com.solmelia.androidApp.error.compose

import app.ui.UnitCallback
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.Image
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.solmelia.androidApp.R
import com.solmelia.androidApp.compose.SolmeLiaTheme

/**
 * Defaults are read with stringResource during composition, so callers need only supply the click
 * handler.
 */
@Composable
fun ErrorScreen(
    title: String = stringResource(id = R.string.unknown_server_error),
    message: String? = null,
    buttonLabel: String = stringResource(id = android.R.string.ok),
    onActionButtonClick: () -> Unit,
) {
    // Padding comes before fillMaxSize, so the card fills what is left after an innerSpace margin
    // on every side.
    Card(
        modifier = Modifier
            .padding(SolmeLiaTheme.spaces.innerSpace)
            .fillMaxSize()
    ) {
        // Centred arrangement keeps the whole stack vertically centred inside the card, whatever
        // height the content has.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(SolmeLiaTheme.spaces.innerSpace),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null contentDescription lets accessibility services skip the illustration.
            Image(
                painter = painterResource(
                    id = R.drawable.component_illustration_login_3
                ),
                contentDescription = null
            )
            Text(
                modifier = Modifier
                    .padding(top = SolmeLiaTheme.spaces.grid24),
                text = title,
                textAlign = TextAlign.Center,
                style = SolmeLiaTheme.typography.h4
            )
            // A null or empty message skips this row, so no extra grid16 gap appears under the
            // title.
            if (!message.isNullOrEmpty()) {
                Text(
                    modifier = Modifier
                        .padding(top = SolmeLiaTheme.spaces.grid16),
                    text = message,
                    textAlign = TextAlign.Center,
                    style = SolmeLiaTheme.typography.h4
                )
            }
            Button(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = SolmeLiaTheme.spaces.grid16),
                onClick = onActionButtonClick,
            ) {
                Text(text = buttonLabel)
            }
        }
    }
}

@Composable
internal fun ErrorScreenPreview() {
    // Uses the default title and button label, passing only the required callback.
    ErrorScreen(onActionButtonClick = UnitCallback)
}
