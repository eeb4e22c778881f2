package com.solmelia.androidApp.kyc

/**
 * The KYC screen's state as the alert sheet (KycActivityKt) reads it: the view model's UiState.
 */
typealias KycUiState = KycViewModel.UiState

/**
 * The alert sheet's name for isProgress: true while the verification details are being fetched.
 */
val KycUiState.isBusy: Boolean
    get() = isProgress
