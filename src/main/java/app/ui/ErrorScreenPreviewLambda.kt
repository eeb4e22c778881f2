package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.solmelia.androidApp.error.compose.ErrorScreenPreview

// Re-runs the error screen preview with the captured change flags.
class ErrorScreenPreviewLambda(@JvmField val changed: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        // The force argument is unused; the lowest bit of changed is always set.
        // Plain code calls a composable through its compiled form, (Composer, Int).
        @Suppress("UNCHECKED_CAST")
        (preview as (Composer, Int) -> Unit)(composer, changed or 1)
    }

}

private val preview: @Composable () -> Unit = { ErrorScreenPreview() }
