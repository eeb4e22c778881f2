/*
 * Builds the KYC screen in Compose: a Scaffold holding a modal bottom sheet that opens fully
 * expanded over a half-transparent black scrim. The sheet shows the verification prompt with a
 * primary and a secondary action, wired to onKyc and onDismiss. The content behind the sheet shows
 * a loader whenever uiState reports busy. Both parts read the same State, so they recompose as the
 * view model updates it.
 */
package com.solmelia.androidApp.kyc

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import com.solmelia.androidApp.compose.Loader
import com.solmelia.androidApp.compose.MaterialBackgroundView
import com.solmelia.androidApp.compose.TextBodyNormal

@OptIn(ExperimentalMaterialApi::class)
@Composable
    @Preview
    fun KycScreenLambda(
        uiState: State<KycUiState>,
        onKyc: () -> Unit,
        onDismiss: () -> Unit
    ) {
         Scaffold {
            // The sheet starts Expanded with the half-expanded stop skipped, so the prompt appears
            // at once and hiding it goes straight to closed.
            ModalBottomSheetLayout(
                sheetState = rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Expanded , skipHalfExpanded = true),
                sheetContent = {
                    BottomSheetUi(uiState = uiState,onKyc, onDismiss)
                },
                scrimColor = Color.Black.copy(alpha = .5f)
            ) {
                MaterialBackgroundView {
                    KycUi(uiState)
                }
            }
        }
    }

    @Composable
    fun BottomSheetUi(
        uiState: State<KycUiState>,
        onKyc: () -> Unit,
        onDismiss: () -> Unit
    ) {
        // Checked again here, so the sheet renders nothing if showKycAlert turns false while the
        // sheet is still composed.
        if (uiState.value.showKycAlert) {
            TextBodyNormal(
                title = "Complete your Verification",
                "Dear User, KYC must be completed before any withdrawals. Please complete your KYC verification as soon as possible.",
                onAction = { onKyc() },
                actionMsg = "KYC Now",
                secondaryAction = { onDismiss() },
                alternativeActionMsg = "Later")
        }
    }

    @Composable
    fun KycUi(uistate: State<KycUiState>) {
         // When not busy, nothing is drawn behind the sheet.
         if (uistate.value.isBusy) Loader()
    }
