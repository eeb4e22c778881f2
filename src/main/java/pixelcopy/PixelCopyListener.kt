/*
 * Turns PixelCopy's finish notification into a lambda call with the bitmap given at construction;
 * on failure nothing is signalled, so a caller waiting on callback never hears back.
 */
package pixelcopy

import android.graphics.Bitmap
import android.view.PixelCopy

/**
 * Hands the bitmap that PixelCopy filled to [callback], only when the copy succeeded; on any
 * other result the callback is not called.
 */
class PixelCopyListener(
    private val bitmap: Bitmap,
    private val callback: (Bitmap) -> Unit
) : PixelCopy.OnPixelCopyFinishedListener {

    override fun onPixelCopyFinished(copyResult: Int) {
        if (copyResult == PixelCopy.SUCCESS) {
            callback(bitmap)
        }
    }
}
