/*
 * Renders a profile screen from a UiState and forwards the two verification click callbacks
 * unchanged down to the rows that use them. ProfileScreen picks loading, error or ready content
 * from the state type. The ready content stacks a header, where a circular avatar overlaps the top
 * of a card holding a status badge and user details, above a second card of verification rows.
 * Each verification row is built from its details: background, icon and arrow follow the verified
 * flag, and an optional bordered error row follows below.
 */
package com.solmelia.androidApp.profile.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import coil.compose.AsyncImage
import com.solmelia.androidApp.R
import com.solmelia.androidApp.compose.SolmeLiaTheme
import com.solmelia.androidApp.error.compose.ErrorScreen
import com.solmelia.androidApp.loading.compose.LoadingScreen
import com.solmelia.androidApp.util.toComposeColor

/**
 * Entry point that holds no state of its own, so each new uiState passed in fully decides what is
 * drawn.
 */
@Composable
fun ProfileScreen(
    uiState: UiState,
    paypalVerificationClicked: () -> Unit,
    kycVerificationClicked: () -> Unit
) {
    // Only the three listed subtypes draw anything; any other UiState falls to the empty else
    // branch and leaves the screen blank. The error screen gets the state's message, a null second
    // argument, the localized retry label and the state's own buttonAction as the retry handler.
    when (uiState) {
        is UiState.ProfileReady -> ProfileReadyContent(uiState, paypalVerificationClicked, kycVerificationClicked)
        is UiState.Loading -> LoadingScreen()
        is UiState.WholeScreenError -> ErrorScreen(
            uiState.message,
            null,
            stringResource(R.string.profile_try_again),
            uiState.buttonAction
        )
        else -> {}
    }
}


/**
 * Lays out the header and the verification card in one vertically scrolling column whose scroll
 * position is remembered across recompositions.
 */
@Composable
private fun ProfileReadyContent(
    state: UiState.ProfileReady,
    paypalVerificationClicked: () -> Unit,
    kycVerificationClicked: () -> Unit
) {
    // Drives both the avatar's width and height and the card's top inset, so changing it keeps the
    // overlap and the text offset in step.
    val avatarSize = 104.dp
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(SolmeLiaTheme.spaces.innerSpace)
            .verticalScroll(rememberScrollState())
    ) {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth(),
        ) {
            // The anchor is an invisible 1dp box vertically centred on the avatar; tying the
            // card's top to the anchor's bottom makes the card start about half-way down the 104dp
            // avatar, at roughly 52dp.
            val (avatar, card, anchor) = createRefs()

            // Declared before the avatar because later children draw over earlier ones, which
            // keeps the avatar on top where it overlaps the card.
            Card(modifier = Modifier
                .constrainAs(card) {
                    top.linkTo(anchor.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
                .fillMaxWidth()
                .background(SolmeLiaTheme.colors.surface)
            ) {
                // The top inset of avatarSize / 2 (52dp) keeps the text below the lower half of
                // the avatar that overlaps the card.
                Box(modifier = Modifier
                    .padding(
                        top = avatarSize / 2
                    )
                    .padding(SolmeLiaTheme.spaces.innerSpace)) {
                    TopCardContent(state = state)
                }
            }

            // Pinned to the parent's top and linked to both start and end, which centres the
            // avatar horizontally above the card.
            Box(
                modifier = Modifier.constrainAs(avatar) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
                    .width(avatarSize)
                    .height(avatarSize)
                    .background(Color.Transparent)
            ) {
                // Only the 4dp accent border shows, because the fill is transparent; it traces the
                // outer edge of the avatar box.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .clip(CircleShape)
                        .border(
                            width = 4.dp,
                            color = SolmeLiaTheme.colors.accent,
                            shape = CircleShape
                        )
                        .background(Color.Transparent)
                )
                // The grid8 padding insets the photo so it sits inside the ring instead of under
                // it. The same drawable is shown while loading and if loading fails.
                AsyncImage(
                    model = state.avatarUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .padding(SolmeLiaTheme.spaces.grid8)
                        .clip(CircleShape),
                    placeholder = painterResource(id = R.drawable.ic_account_image),
                    error = painterResource(id = R.drawable.ic_account_image),
                )
            }

            // Has only vertical constraints, so it centres between the avatar's top and bottom;
            // its 1dp transparent body is never visible.
            Box(modifier = Modifier
                .width(1.dp)
                .height(1.dp)
                .background(Color.Transparent)
                .constrainAs(anchor) {
                    top.linkTo(avatar.top)
                    bottom.linkTo(avatar.bottom)
                })
        }
        // The verification card sits below the whole header with a grid16 gap.
        Card(modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(top = SolmeLiaTheme.spaces.grid16)) {
            VerificationContent(
                state = state,
                paypalVerificationClicked = paypalVerificationClicked,
                kycVerificationClicked = kycVerificationClicked
            )
        }
    }
}

/**
 * Fills the card's body: a coloured status badge, then name, mail and details stacked and centred.
 */
@Composable
private fun TopCardContent(state: UiState.ProfileReady) {
    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        // Both colours come from profileState as strings (hex strings in the preview) and are
        // turned into Compose colours with toComposeColor at each use.
        val backgroundColor = state.profileState.backgroundColor
        val textColor = state.profileState.textColor
        // The clip comes before the background, so the badge fill takes textCardShape's outline;
        // the 30dp height is set after the grid4 padding.
        Row(
            modifier = Modifier
                .clip(SolmeLiaTheme.shapes.textCardShape)
                .background(color = backgroundColor.toComposeColor())
                .padding(SolmeLiaTheme.spaces.grid4)
                .height(30.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
        ) {
            // Tinted with the same textColor as the label so icon and text always match.
            Image(
                painter = painterResource(R.drawable.ic_check_circle),
                contentDescription = null,
                modifier = Modifier
                    .padding(SolmeLiaTheme.spaces.grid4)
                    .height(16.dp)
                    .width(16.dp),
                colorFilter = ColorFilter.tint(textColor.toComposeColor())
            )
            Text(
                text = state.profileState.text,
                color = textColor.toComposeColor(),
                fontWeight = FontWeight.Bold
            )
        }
        // The grid16 top gap separates the name from the badge; mail and details follow with
        // smaller grid8 gaps.
        Text(
            text = state.userDetails.name,
            modifier = Modifier.padding(top = SolmeLiaTheme.spaces.grid16),
            style = SolmeLiaTheme.typography.h3
        )
        Text(
            text = state.userDetails.mail,
            modifier = Modifier.padding(top = SolmeLiaTheme.spaces.grid8),
            style = SolmeLiaTheme.typography.paragraph1
        )
        Text(
            text = state.userDetails.details,
            modifier = Modifier.padding(top = SolmeLiaTheme.spaces.grid8),
            style = SolmeLiaTheme.typography.paragraph1
        )
    }
}


@Composable
private fun VerificationContent(
    state: UiState.ProfileReady,
    paypalVerificationClicked: () -> Unit,
    kycVerificationClicked: () -> Unit
) {
    Column(modifier = Modifier.padding(SolmeLiaTheme.spaces.innerSpace), horizontalAlignment = Alignment.CenterHorizontally) {
        // The error icon and message show only when verificationError is neither null nor empty.
        state.verificationError?.let {
            if (it.isNotEmpty()) {
                Image(
                    painter = painterResource(R.drawable.ic_error_verification),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(SolmeLiaTheme.colors.error)
                )
                Text(
                    it,
                    modifier = Modifier.padding(top = 18.dp),
                    color = SolmeLiaTheme.colors.error,
                    fontWeight = FontWeight.Bold,
                    style = SolmeLiaTheme.typography.paragraph1
                )
            }
        }
        // Each row appears only when its details are present, PayPal always above KYC; each row
        // gets its own callback.
        state.paypalVerification?.let { paypalVerification ->
            VerificationViewItem(paypalVerification, paypalVerificationClicked)
        }
        state.kycVerification?.let { kycVerification ->
            VerificationViewItem(kycVerification, kycVerificationClicked)
        }
    }
}

@Composable
private fun VerificationViewItem(
    verificationDetails: UiState.ProfileReady.VerificationDetails,
    onClick: () -> Unit
) {
    val verified = verificationDetails.verified
    // A verified item uses the theme background, while an unverified one uses primary at 10%
    // alpha, a faint tint of the primary colour.
    val backgroundColor =
        if (verified) SolmeLiaTheme.colors.background else SolmeLiaTheme.colors.primary.copy(
            alpha = 0.1f
        )
    val icon = if (verified) {
        painterResource(R.drawable.ic_icon_check)
    } else {
        painterResource(R.drawable.ic_icon_cross)
    }
    // hideArrow follows verified, so the next arrow appears only on unverified rows. Clickability
    // comes from enabled alone, so an unverified but disabled row still shows the arrow and
    // ignores taps.
    VerificationItem(
        backgroundColor = backgroundColor,
        icon = icon,
        text = verificationDetails.text,
        hideArrow = verified,
        enabled = verificationDetails.enabled,
        onClick = onClick
    )
    // The error row is added under the item only when errorText is non-null and non-empty.
    verificationDetails.errorText?.let {
        if (it.isNotEmpty()) {
            VerificationItemError(text = it)
        }
    }
}

@Composable
private fun VerificationItem(
    backgroundColor: Color,
    icon: Painter,
    text: String,
    hideArrow: Boolean,
    enabled: Boolean,
    onClick: () -> Unit
) {
    // The first padding acts as an outer top margin outside the clipped, tinted shape. clickable
    // comes after the inner padding, so the touch and ripple area is the padded content region
    // inside the tint, not the full shape.
    Row(
        modifier = Modifier
            .padding(top = SolmeLiaTheme.spaces.grid16)
            .fillMaxWidth()
            .clip(SolmeLiaTheme.shapes.textCardShape)
            .background(color = backgroundColor)
            .padding(SolmeLiaTheme.spaces.innerSpace)
            .clickable(
                enabled = enabled,
                onClick = onClick
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Image(
            painter = icon,
            contentDescription = null
        )
        Text(
            text,
            modifier = Modifier.padding(start = SolmeLiaTheme.spaces.grid16),
            color = SolmeLiaTheme.colors.primary,
            fontWeight = FontWeight.Bold,
            style = SolmeLiaTheme.typography.paragraph1
        )
        // The weighted spacer takes the leftover width and pushes the arrow to the row's end;
        // without it the arrow would sit right after the text.
        if (!hideArrow) {
            Spacer(Modifier.weight(1f))
            Image(
                painter = painterResource(R.drawable.ic_next),
                contentDescription = null
            )
        }
    }
}

/**
 * Bordered message row placed under a verification item.
 */
@Composable
private fun VerificationItemError(
    text: String,
) {
    // Same spacing and shape as a verification row, but with no fill and only a 1dp error-coloured
    // border, so the two read as a pair.
    Row(
        modifier = Modifier
            .padding(top = SolmeLiaTheme.spaces.grid16)
            .fillMaxWidth()
            .clip(SolmeLiaTheme.shapes.textCardShape)
            .border(1.dp, SolmeLiaTheme.colors.error, SolmeLiaTheme.shapes.textCardShape)
            .padding(SolmeLiaTheme.spaces.innerSpace),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text,
            color = SolmeLiaTheme.colors.error,
            fontWeight = FontWeight.Bold,
            style = SolmeLiaTheme.typography.paragraph1
        )
    }
}

/**
 * Builds a ready state that exercises both branches: a verified, enabled KYC row without error
 * text, and an unverified, disabled PayPal row with long error text, plus a screen-level
 * verificationError.
 */
@Composable
private fun ProfileScreenPreview() {
    ProfileScreen(
        uiState = UiState.ProfileReady(
            avatarUrl = "",
            profileState = UiState.ProfileReady.ProfileState( "Profile text", "#FFFFFF", "#ff00ff"),
            userDetails = UiState.ProfileReady.UserDetails("Jane Roe", "jane.roe@mail.example", "25y | unknown"),
            verificationError = "error",
            kycVerification = UiState.ProfileReady.VerificationDetails(
                verified = true,
                text = "Kyc verified",
                errorText = null,
                enabled = true
            ),
            paypalVerification = UiState.ProfileReady.VerificationDetails(
                verified = false,
                text = "Paypal verified",
                errorText = "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor.",
                enabled = false
            ),
        ),
        paypalVerificationClicked = {},
        kycVerificationClicked = {}
    )
}
