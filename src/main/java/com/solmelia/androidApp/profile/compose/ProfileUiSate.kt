/*
 * Pairs a mutable, nullable KYC error message with the screen's UiState, which starts as Loading.
 */
package com.solmelia.androidApp.profile.compose

data class ProfileUiSate(
    var kycErrorMessage:String?=null,
    val uiSate:UiState = UiState.Loading
)
