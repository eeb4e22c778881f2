/*
 * Forwards each bitmap it receives, with the view given at construction, to the fragment's
 * handleBlurBitmap.
 */
package app.ui

import android.graphics.Bitmap
import android.view.View
import com.solmelia.androidApp.BaseDialogFragment

class BlurBitmapCallback(
    private val fragment: BaseDialogFragment,
    private val view: View,
) : (Bitmap) -> kotlin.Unit {
    override fun invoke(bitmap: Bitmap) {
        fragment.handleBlurBitmap(view, bitmap)
    }
}
