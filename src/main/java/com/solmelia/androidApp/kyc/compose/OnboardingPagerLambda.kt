/*
 * Supplies the content of each page of an Accompanist pager for the KYC onboarding flow. Each page
 * index chooses a fixed set of two string resource ids and one drawable id, which it passes by
 * position to KycOnboardingItem.
 */
package com.solmelia.androidApp.kyc.compose

import androidx.compose.runtime.Composable
import com.google.accompanist.pager.PagerScope

import com.solmelia.androidApp.R

// Content of each onboarding page; pages outside 0..3 show nothing.
internal val OnboardingPagerLambda: @Composable PagerScope.(page: Int) -> Unit = { page ->
    when (page) {
        // Each page index n uses the resources numbered n + 1, so page 0 shows the _1 set.
        0 -> KycOnboardingItem(
            R.string.kyc_onboarding_1_header,
            R.string.kyc_onboarding_1_description,
            R.drawable.onboarding_1
        )
        1 -> KycOnboardingItem(
            R.string.kyc_onboarding_2_header,
            R.string.kyc_onboarding_2_description,
            R.drawable.onboarding_2
        )
        2 -> KycOnboardingItem(
            R.string.kyc_onboarding_3_header,
            R.string.kyc_onboarding_3_description,
            R.drawable.onboarding_3
        )
        // For example, page 3 shows kyc_onboarding_4_header with onboarding_4, the last set.
        3 -> KycOnboardingItem(
            R.string.kyc_onboarding_4_header,
            R.string.kyc_onboarding_4_description,
            R.drawable.onboarding_4
        )
    }
}
