/*
 * Composable function object that draws KycScreen from the current state value. Each call passes
 * fresh callbacks that close the activity or fetch KYC details again.
 */
package com.solmelia.androidApp.kyc

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.solmelia.androidApp.kyc.compose.KycScreen

class KycScreenLambda(private val state: State<KycViewModel.UiState>, private val activity: KycActivity) {
    @Composable
    operator fun invoke() {
        KycScreen(
            state.value,
            FinishActivityLambda(activity),
            FetchKycDetailsLambda(activity)
        )
    }
}
