/*
 * Draws a history screen with a two-button switch between earnings and withdrawals above a
 * pull-to-refresh list of history rows. The view-model overload collects the view model's state
 * and turns each tap or pull into a HistoryViewModel.Action. The stateless overload takes a
 * UiState and plain callbacks, so it can be driven without a view model, as the preview helper
 * does. State flows down into TopItems and EarningHistory, and user input flows back up only
 * through the three lambdas. On each recomposition, selectedHistory sets which button is
 * highlighted, how wide the title column is and whether the state column appears.
 */
package com.solmelia.androidApp.history.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solmelia.androidApp.R
import com.solmelia.androidApp.compose.SolmeLiaTheme
import com.solmelia.androidApp.history.HistoryViewModel
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState

@Composable
fun HistoryScreen(viewModel: HistoryViewModel) {
    // collectAsState keeps a subscription while this composable is in composition, and each newly
    // emitted UiState recomposes everything below with the new value.
    val state by viewModel.state.collectAsState()
    // Each lambda wraps exactly one Action, so the composables below never touch the view model
    // and can be reused or previewed with any callbacks.
    HistoryScreen(
        uiState = state,
        onEarningSelected = { viewModel.handleAction(HistoryViewModel.Action.OnEarningSelected) },
        onWithdrawSelected = { viewModel.handleAction(HistoryViewModel.Action.OnWithdrawSelected) },
        onRefresh = { viewModel.handleAction(HistoryViewModel.Action.OnRefreshRequested) }
    )
}


@Composable
fun HistoryScreen(
    uiState: HistoryViewModel.UiState,
    onEarningSelected: () -> Unit,
    onWithdrawSelected: () -> Unit,
    onRefresh: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(color = SolmeLiaTheme.colors.background)
            .padding(SolmeLiaTheme.spaces.innerSpace),
        verticalArrangement = Arrangement.spacedBy(SolmeLiaTheme.spaces.grid16)
    ) {
        // TopItems sits above EarningHistory, and the parent's spacedBy(grid16) puts that gap
        // between them.
        TopItems(
            onEarningSelected = onEarningSelected,
            onWithdrawSelected = onWithdrawSelected,
            uiState = uiState
        )
        EarningHistory(uiState = uiState, onRefresh = onRefresh)
    }
}


@Composable
private fun TopItems(
    onEarningSelected: () -> Unit,
    onWithdrawSelected: () -> Unit, uiState: HistoryViewModel.UiState
) {
    // Clip comes before background so the surface colour stays inside the rounded textCardShape.
    // Padding comes after background, so the buttons are inset within the coloured card rather
    // than the card being inset.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape = SolmeLiaTheme.shapes.textCardShape)
            .background(color = SolmeLiaTheme.colors.surface)
            .padding(SolmeLiaTheme.spaces.grid2),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        // Both buttons use weight(1.0f), so they split the row width equally whatever their label
        // lengths. Each button gets both callbacks and picks one by its own item.
        TopTextButton(
            modifier = Modifier.weight(1.0f),
            item = HistoryViewModel.UiState.HistoryTopItem.EARNINGS,
            selectedItem = uiState.selectedHistory,
            selectedBackground = SolmeLiaTheme.colors.primary20,
            unselectedBackground = Color.Transparent,
            onEarningSelected = onEarningSelected,
            onWithdrawSelected = onWithdrawSelected,
            selectedText = SolmeLiaTheme.colors.primary,
            unselectedText = SolmeLiaTheme.colors.dark20,
            text = stringResource(R.string.earning_header)
        )
        TopTextButton(
            modifier = Modifier.weight(1.0f),
            item = HistoryViewModel.UiState.HistoryTopItem.WITHDRAW,
            selectedItem = uiState.selectedHistory,
            selectedBackground = SolmeLiaTheme.colors.primary20,
            unselectedBackground = Color.Transparent,
            onEarningSelected = onEarningSelected,
            onWithdrawSelected = onWithdrawSelected,
            selectedText = SolmeLiaTheme.colors.primary,
            unselectedText = SolmeLiaTheme.colors.dark20,

            text = stringResource(R.string.withdraw_header)
        )

    }
}

/**
 * Highlights itself, with both background and text colour, only when item equals selectedItem. On
 * click it dispatches by its own item, not by the current selection, so tapping the tab that is
 * already selected still fires that tab's callback again.
 */
@Composable
private fun TopTextButton(
    modifier: Modifier,
    item: HistoryViewModel.UiState.HistoryTopItem,
    selectedItem: HistoryViewModel.UiState.HistoryTopItem,
    selectedBackground: Color,
    unselectedBackground: Color,
    onEarningSelected: () -> Unit,
    onWithdrawSelected: () -> Unit,
    selectedText: Color,
    unselectedText: Color,
    text: String
) {
    TextButton(
        onClick = {
            when (item) {
                HistoryViewModel.UiState.HistoryTopItem.WITHDRAW -> onWithdrawSelected()
                HistoryViewModel.UiState.HistoryTopItem.EARNINGS -> onEarningSelected()
            }
        },
        modifier = modifier
            .clip(shape = SolmeLiaTheme.shapes.textCardShape)
            .background(
                color = if (item == selectedItem)
                    selectedBackground
                else
                    unselectedBackground
            )
    ) {
        Text(
            text = text,
            color = if (item == selectedItem)
                selectedText
            else
                unselectedText,
            style = SolmeLiaTheme.typography.body2,
        )
    }
}
@Composable
fun EarningHistory(
    uiState: HistoryViewModel.UiState,
    onRefresh: () -> Unit
) {
    // The header and every row use the same titleWidth, so their title columns line up. For
    // example, on WITHDRAW the layout is a 162.dp title, then a 53.dp state column, then the
    // amount filling what remains.
    val titleWidth = when (uiState.selectedHistory) {
        HistoryViewModel.UiState.HistoryTopItem.WITHDRAW -> 162.dp
        HistoryViewModel.UiState.HistoryTopItem.EARNINGS -> 228.dp
    }

    val iconWidth = 53.dp

    // The remembered state has its refreshing flag set from isLoading on each recomposition, so
    // the indicator shows exactly while the view model reports loading.
    val swipeRefreshState = rememberSwipeRefreshState(uiState.isLoading)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = SolmeLiaTheme.colors.surface)
            .padding(SolmeLiaTheme.spaces.grid24),
        verticalArrangement = Arrangement.Top
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(R.string.history_header_title),
                modifier = Modifier
                    .width(titleWidth),
                style = SolmeLiaTheme.typography.body1,
                textAlign = TextAlign.Left
            )

            // The state header appears only on the withdraw tab, matching the row icons, which are
            // also drawn only on that tab.
            if (uiState.selectedHistory == HistoryViewModel.UiState.HistoryTopItem.WITHDRAW) {
                Text(
                    text = stringResource(R.string.history_header_state),
                    modifier = Modifier
                        .width(iconWidth),
                    style = SolmeLiaTheme.typography.body1,
                    textAlign = TextAlign.Left
                )
            }


            // As the last child, fillMaxWidth takes whatever width the earlier fixed-width
            // children left. TextAlign.Right then pins the label to the right edge.
            Text(
                text = stringResource(id = R.string.history_header_amount),
                modifier = Modifier
                    .fillMaxWidth(),
                style = SolmeLiaTheme.typography.body1,
                textAlign = TextAlign.Right
            )
        }


        Divider(
            modifier = Modifier
                .padding(
                    top = SolmeLiaTheme.spaces.grid8,
                    bottom = SolmeLiaTheme.spaces.grid22
                ),
            color = SolmeLiaTheme.colors.dark10
        )


        // A pull only calls onRefresh. The indicator goes away only when a new state arrives with
        // isLoading false, so the view model must clear that flag after every refresh, including
        // one that fails.
        SwipeRefresh(
            state = swipeRefreshState,
            onRefresh = onRefresh,
            indicator = { refreshState, trigger ->
                SwipeRefreshIndicator(state = refreshState, refreshTriggerDistance = trigger)
            },
        ) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(SolmeLiaTheme.spaces.grid30)
            ) {
                // Each history entry becomes one row. No key is given, so rows are identified by
                // their position in historyItems. An empty list leaves only the header and divider
                // visible.
                items(uiState.historyItems) { item ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Column(

                            modifier = Modifier
                                .width(titleWidth),
                            verticalArrangement = Arrangement.spacedBy(SolmeLiaTheme.spaces.grid4),
                        ) {
                            Text(
                                text = item.title,
                                style = SolmeLiaTheme.typography.body2,
                                textAlign = TextAlign.Left
                            )
                            Text(
                                text = item.subTitle,
                                style = SolmeLiaTheme.typography.paragraph1,
                                textAlign = TextAlign.Left
                            )
                        }
                        // The icon is drawn only when the entry has a non-null state and the
                        // withdraw tab is selected. Otherwise nothing fills the 53.dp slot, and
                        // the amount text starts right after the title column.
                        item.state?.let {
                            if (uiState.selectedHistory == HistoryViewModel.UiState.HistoryTopItem.WITHDRAW) {

                                // Each State value maps to exactly one drawable. Because
                                // contentDescription is null, accessibility services do not
                                // announce the icon.
                                val icon = when (it) {
                                    HistoryViewModel.UiState.HistoryItem.State.COMPLETED -> painterResource(
                                        R.drawable.ic_history_status_completed
                                    )

                                    HistoryViewModel.UiState.HistoryItem.State.ONGOING -> painterResource(
                                        R.drawable.ic_history_status_ongoing
                                    )

                                    HistoryViewModel.UiState.HistoryItem.State.INFO -> painterResource(
                                        id = R.drawable.ic_information
                                    )

                                    HistoryViewModel.UiState.HistoryItem.State.ERROR -> painterResource(
                                        id = R.drawable.ic_withdraw_close
                                    )
                                }

                                Image(
                                    painter = icon,
                                    contentDescription = null,
                                    modifier = Modifier
                                        .width(iconWidth)
                                )
                            }
                        }
                        // amountColor goes through android.graphics.Color.parseColor, which
                        // accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
                        // IllegalArgumentException for a string it cannot parse. For example,
                        // "#FF0000" becomes the ARGB int 0xFFFF0000, which the Compose Color
                        // constructor turns into opaque red.
                        Text(
                            text = item.amountText,
                            modifier = Modifier
                                .fillMaxWidth(),
                            color = Color(android.graphics.Color.parseColor(item.amountColor)),
                            style = SolmeLiaTheme.typography.body2,
                            textAlign = TextAlign.Right
                        )
                    }
                }
            }
        }

    }

}

/**
 * Renders the stateless screen for a given UiState with no-op callbacks, so tapping a tab or
 * pulling to refresh changes nothing.
 */
@Composable
private fun HistoryScreenPreview(state: HistoryViewModel.UiState) {
    HistoryScreen(
        uiState = state,
        onEarningSelected = {},
        onWithdrawSelected = {},
        onRefresh = {}
    )
}
