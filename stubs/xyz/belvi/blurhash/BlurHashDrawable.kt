// Stand-in for the blurhash library's view helper (xyz.belvi.blurhash, not served): decodes the
// hash at a small size in the target view's proportions and hands the drawable to [response].
package xyz.belvi.blurhash

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import kotlin.math.max
import kotlin.math.roundToInt

/** Longest side of the decoded image; the drawable is stretched to the view. */
private const val SAMPLE_SIZE = 32

/**
 * Runs on the calling thread. A malformed hash gives a transparent drawable, so the caller still
 * goes on (for example to load the real image).
 */
fun blurHashDrawable(blurString: String, targetView: View, blurHash: BlurHash, response: (drawable: Drawable) -> Unit) {
    val viewWidth = targetView.width
    val viewHeight = targetView.height
    val (width, height) = if (viewWidth > 0 && viewHeight > 0) {
        val scale = SAMPLE_SIZE.toFloat() / max(viewWidth, viewHeight)
        max(1, (viewWidth * scale).roundToInt()) to max(1, (viewHeight * scale).roundToInt())
    } else {
        SAMPLE_SIZE to SAMPLE_SIZE
    }
    response(blurHash.drawable(blurString, width, height) ?: ColorDrawable(Color.TRANSPARENT))
}
