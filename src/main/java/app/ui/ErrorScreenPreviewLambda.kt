package app.ui

import androidx.compose.runtime.Composer
import com.solmelia.androidApp.error.compose.ErrorScreenPreview

// Re-runs the error screen preview with the captured change flags.
class ErrorScreenPreviewLambda(@JvmField val changed: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        // The force argument is unused; the lowest bit of changed is always set.
        ErrorScreenPreview(composer, changed or 1)
    }

}
