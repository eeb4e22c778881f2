package app.promotion

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.solmelia.androidApp.dialog.compose.PromotionScreenPreview

class PromotionPreviewLambda(val changed: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        // Sets the lowest bit of the changed flags before forwarding; e.g. 4 becomes 5.
        // Plain code calls a composable through its compiled form, (Composer, Int).
        @Suppress("UNCHECKED_CAST")
        (preview as (Composer, Int) -> Unit)(composer, changed or 1)
    }
}

private val preview: @Composable () -> Unit = { PromotionScreenPreview() }
