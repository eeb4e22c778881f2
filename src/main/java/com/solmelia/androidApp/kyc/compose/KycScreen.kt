/*
 * Renders a KYC onboarding flow: a four-page swipeable pager of illustrated steps, a page
 * indicator and a verify button, with a modal error dialog laid over it when the state asks for
 * one. KycScreen is the entry point. It draws mainScreen and, if notFinishedMessage is set, adds a
 * dialog showing kycErrorMessage. mainScreen creates the pager state shared by the pager and its
 * indicator, and shows its own dialog when errorMessage is non-empty. Both callbacks are passed
 * unchanged to every close icon, dismiss request and verify button, so only the caller's UiState
 * decides what appears.
 */
package com.solmelia.androidApp.kyc.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.solmelia.androidApp.R
import com.solmelia.androidApp.compose.SolmeLiaTheme
import com.solmelia.androidApp.kyc.KycViewModel
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.rememberPagerState

@Composable
fun KycScreen(
    uiState: KycViewModel.UiState,
    onCloseClicked: () -> Unit,
    onVerifyClicked: () -> Unit,
) {
    // The main screen is drawn first so the dialog below sits above it. If notFinishedMessage is
    // true and errorMessage is also non-empty, two dialogs are composed at once.
    mainScreen(onCloseClicked, uiState, onVerifyClicked)
    if (uiState.notFinishedMessage) {
        KycErrorDialog(
            onCloseClicked,
            uiState.kycErrorMessage,
            onVerifyClicked
        )
    }
}

/**
 * Splits the height between a weighted top column, which takes whatever space is left, and a
 * bottom column sized to its content.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun mainScreen(
    onCloseClicked: () -> Unit,
    uiState: KycViewModel.UiState,
    onVerifyClicked: () -> Unit,
) {
    // A single remembered state, starting at page 0, is handed to both the pager and the
    // indicator, so swiping a page moves the highlighted dot.
    val pagerState = rememberPagerState()
    Column(
        modifier = Modifier
            .padding(SolmeLiaTheme.spaces.innerSpace)
            .fillMaxWidth()
            .fillMaxHeight()
    )
    {
        // weight(1f) gives this section all the height remaining after the bottom column with the
        // indicator and button has been measured.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {
            IconButton(
                onClick = { onCloseClicked() },
                content = { Icon(imageVector = Icons.Default.Close, contentDescription = null) }
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(SolmeLiaTheme.colors.background)
            ) {
                // count = 4 must match the branches of the when below, because pageNumber runs
                // from 0 to 3. Adding a page means changing both. The 54dp bottom padding keeps
                // the pages clear of the indicator area.
                HorizontalPager(
                    count = 4,
                    modifier = Modifier.padding(bottom = 54.dp),
                    state = pagerState,
                ) { pageNumber ->
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(SolmeLiaTheme.spaces.grid16)
                    ) {
                        // The when has no else, so an index outside 0 to 3 would render an empty
                        // column.
                        when (pageNumber) {
                            0 -> KycOnboardingItem(
                                R.string.kyc_onboarding_title_1,
                                R.string.kyc_onboarding_description_1,
                                R.drawable.ic_kyc_onboarding_1
                            )
                            1 -> KycOnboardingItem(
                                R.string.kyc_onboarding_title_2,
                                R.string.kyc_onboarding_description_2,
                                R.drawable.ic_kyc_onboarding_2
                            )
                            2 -> KycOnboardingItem(
                                R.string.kyc_onboarding_title_3,
                                R.string.kyc_onboarding_description_3,
                                R.drawable.ic_kyc_onboarding_3
                            )
                            3 -> KycOnboardingItem(
                                R.string.kyc_onboarding_title_4,
                                R.string.kyc_onboarding_description_4,
                                R.drawable.ic_kyc_onboarding_4
                            )
                        }
                    }
                }
            }
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(SolmeLiaTheme.colors.background),
            verticalArrangement = Arrangement.Bottom
        ) {
            // Reads the same pagerState as the pager, drawing one dot per page in accent colour
            // for the current page and dark20 for the others.
            HorizontalPagerIndicator(
                pagerState = pagerState,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(bottom = 32.dp),
                activeColor = SolmeLiaTheme.colors.accent,
                inactiveColor = SolmeLiaTheme.colors.dark20
            )

            Box {
                // Disabled while uiState.isProgress is true, so verify cannot be tapped again
                // until progress clears.
                Button(
                    modifier = Modifier.fillMaxWidth(),
                    onClick = { onVerifyClicked()},
                    enabled = !uiState.isProgress
                ) {
                    Text(stringResource(R.string.kyc_onboarding_button_get_verified))
                }
                // Both null and an empty string keep this dialog hidden. Its own verify button
                // calls onVerifyClicked without checking isProgress.
                if (!uiState.errorMessage.isNullOrEmpty()) {
                    KycErrorDialog(
                        onCloseClicked,
                        uiState.errorMessage,
                        onVerifyClicked
                    )
                }
            }
        }
    }
}

/**
 * Shared by the unfinished-verification and error cases. Dismissing it by back press or outside
 * tap, or by the close icon, calls onCloseClicked. It does not hide itself; it disappears only
 * when the caller's state stops requesting it.
 */
@Composable
fun KycErrorDialog(
    onCloseClicked: () -> Unit,
    message: String?,
    onVerifyClicked: () -> Unit
) {
    Dialog(
        onDismissRequest = onCloseClicked,
    ) {
        // Fills the dialog window and centres the card, with innerSpace padding leaving a margin
        // around it.
        Box(
            Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .padding(SolmeLiaTheme.spaces.innerSpace),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier
                    .background(SolmeLiaTheme.colors.surface)
                    .fillMaxWidth()
                    .padding(SolmeLiaTheme.spaces.innerSpace),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The full-width Box with TopStart alignment pins the close icon to the card's
                // upper-left corner, while the Column centres the other children.
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.TopStart,
                ) {
                    IconButton(
                        onClick = { onCloseClicked() },
                        content = {
                            Icon(imageVector = Icons.Default.Close, contentDescription = null)
                        }
                    )
                }
                Image(
                    painter = painterResource(id = R.drawable.ic_error_kyc),
                    contentDescription = null
                )
                Text(
                    modifier = Modifier.padding(top = SolmeLiaTheme.spaces.grid16),
                    text = stringResource(R.string.kyc_error_dialog_title),
                    style = SolmeLiaTheme.typography.h4
                )
                // With a null or empty message only the fixed title is shown. This happens, for
                // example, when KycScreen passes a null kycErrorMessage.
                if (!message.isNullOrEmpty()) {
                    Text(
                        modifier = Modifier.padding(top = SolmeLiaTheme.spaces.grid24),
                        text = message,
                        style = SolmeLiaTheme.typography.paragraph1,
                        textAlign = TextAlign.Center
                    )
                }
                // Reuses the main screen's get-verified label and the same onVerifyClicked
                // callback, so retrying from the dialog follows the same path as the main button.
                Button(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = SolmeLiaTheme.spaces.grid24),
                    onClick = { onVerifyClicked() },
                    content = {
                        Text(stringResource(R.string.kyc_onboarding_button_get_verified))
                    }
                )
            }
        }
    }
}

// One onboarding page: image, title and centered description, scrollable vertically.
@Composable
internal fun KycOnboardingItem(
    title: Int,
    description: Int,
    image: Int
) {
    // Each page gets its own remembered scroll state, so long descriptions scroll vertically
    // inside the horizontal pager without affecting other pages.
    val scrollState = rememberScrollState()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(scrollState),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The 64dp gap separates the illustration from the title. All three resource ids are
        // passed in by the caller in title, description, image order.
        Image(
            painter = painterResource(image),
            contentDescription = null,
            modifier = Modifier.padding(bottom = 64.dp)
        )
        Text(
            text = stringResource(title),
            modifier = Modifier.padding(bottom = SolmeLiaTheme.spaces.grid24),
            style = SolmeLiaTheme.typography.h3
        )
        Text(
            text = stringResource(description),
            textAlign = TextAlign.Center,
            style = SolmeLiaTheme.typography.paragraph1
        )
    }
}

/**
 * Previews with a null errorMessage so that mainScreen's own dialog stays hidden and the pager
 * content is visible, and uses no-op callbacks for close and verify.
 */
@Preview
@Composable
private fun KycScreenPreview() {
    KycScreen(
        KycViewModel.UiState(errorMessage = null),
        {},
        {}
    )
}
