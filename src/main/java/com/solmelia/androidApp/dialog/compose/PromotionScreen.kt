/*
 * Draws a promotion card centred in a Box. A close button is pinned to the card's top end, over a
 * centred column of content: an icon, a header, a subtitle, a short divider, a second icon and a
 * description. Every string and image comes from resources. The only input is onCloseAction, which
 * the close button calls, so the caller decides what closing does. The preview function calls the
 * screen with NoOpAction as that handler.
 */
package com.solmelia.androidApp.dialog.compose

import app.promotion.NoOpAction
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solmelia.androidApp.R
import com.solmelia.androidApp.compose.SolmeLiaTheme

@Composable
fun PromotionScreen(onCloseAction: () -> Unit) {
    Box {
        // Modifier order matters here. Padding comes before background, so the surface colour
        // fills only the area inside the grid24 margin and leaves the margin itself uncoloured.
        Card(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(SolmeLiaTheme.spaces.grid24)
                .background(SolmeLiaTheme.colors.surface)
        ) {
            // Box stacks its children in the same area. The button is aligned to the top end,
            // while the column starts at the top start with its own grid24 padding.
            Box {
                IconButton(
                    modifier = Modifier
                        .padding(SolmeLiaTheme.spaces.grid24)
                        .align(Alignment.TopEnd),
                    onClick = onCloseAction
                ) {
                    // A null contentDescription marks the icon as decorative, so accessibility
                    // services read no label for it.
                    Image(painter = painterResource(id = R.drawable.ic_close), contentDescription = null)
                }

                Column(
                    modifier = Modifier.padding(SolmeLiaTheme.spaces.grid24),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    Image(
                        modifier = Modifier.size(96.dp),
                        painter = painterResource(id = R.drawable.ic_promo_dolar),
                        contentDescription = null
                    )
                    Text(
                        modifier = Modifier.padding(top = SolmeLiaTheme.spaces.grid30),
                        text = stringResource(id = R.string.promo_header),
                        style = SolmeLiaTheme.typography.h3
                    )
                    Text(
                        modifier = Modifier.padding(top = SolmeLiaTheme.spaces.grid8),
                        text = stringResource(id = R.string.promo_subtitle),
                        style = SolmeLiaTheme.typography.body1,
                        textAlign = TextAlign.Center,
                    )

                    // The fixed 89.dp insets on each side shorten the line by 178.dp of the
                    // column's width. The grid24 top and bottom padding separate it from the
                    // subtitle and the second icon.
                    Divider(
                        modifier = Modifier.padding(
                            start = 89.dp,
                            top = SolmeLiaTheme.spaces.grid24,
                            end = 89.dp,
                            bottom = SolmeLiaTheme.spaces.grid24
                        ),
                        color = SolmeLiaTheme.colors.dark10
                    )

                    Image(
                        modifier = Modifier.size(72.dp),
                        painter = painterResource(id = R.drawable.ic_promo_face),
                        contentDescription = null
                    )

                    // Uses grid24 top padding, the same as the gap under the divider, and the
                    // dark70 colour to set it apart from the subtitle.
                    Text(
                        modifier = Modifier.padding(top = SolmeLiaTheme.spaces.grid24),
                        text = stringResource(id = R.string.promo_description),
                        style = SolmeLiaTheme.typography.body2,
                        textAlign = TextAlign.Center,
                        color = SolmeLiaTheme.colors.dark70
                    )
                }
            }
        }
    }
}

/**
 * Calls PromotionScreen with NoOpAction as the close handler, so no host state or navigation is
 * needed to render it.
 */
@Composable
internal fun PromotionScreenPreview() {
    PromotionScreen(onCloseAction = NoOpAction)
}
