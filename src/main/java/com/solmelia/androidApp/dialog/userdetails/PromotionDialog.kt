/*
 * Presents the promotion screen in a dialog over a blurred background, building its view with
 * Compose instead of inflating a layout.
 */
package com.solmelia.androidApp.dialog.userdetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.solmelia.androidApp.BaseDialogFragment
import com.solmelia.androidApp.compose.SolmeLiaTheme
import com.solmelia.androidApp.dialog.compose.PromotionScreen

class PromotionDialog : BaseDialogFragment() {

    override val hasBlurredBackground: Boolean = true

    @ExperimentalAnimationApi
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Ties disposal of the composition to the fragment's view lifecycle, so the UI is released
        // when that view is destroyed.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
        setContent {
            SolmeLiaTheme {
                // The screen's close action is the only path shown here that dismisses this
                // dialog.
                PromotionScreen(onCloseAction = { this@PromotionDialog.dismiss() })
            }
        }
    }
}
