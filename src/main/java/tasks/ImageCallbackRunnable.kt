// facebook-core declares the ImageResponse constructor internal; it is reached as in its own jobs.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package tasks

import android.graphics.Bitmap
import com.facebook.internal.ImageRequest
import com.facebook.internal.ImageResponse

class ImageCallbackRunnable(
    private val request: ImageRequest,
    private val error: Exception?,
    private val cached: Boolean,
    private val bitmap: Bitmap?,
    private val callback: ImageRequest.Callback
) : Runnable {

    /**
     * The captured result is bundled into one ImageResponse, delivered on whichever thread runs
     * this.
     */
    override fun run() {
        callback.onCompleted(ImageResponse(request, error, cached, bitmap))
    }
}
