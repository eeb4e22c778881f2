/*
 * Provides a base for full-screen, frameless dialog fragments with optional layout inflation, back
 * and cancel control tied to dismissible, a dismiss callback and screen logging. When
 * hasBlurredBackground is true, onViewCreated captures the activity's content view, waiting for a
 * layout pass if it has no size yet. handleBlurBitmap blurs a captured bitmap, darkens it and sets
 * it as the view background. Subclasses tune behaviour by overriding the open properties, which
 * the lifecycle methods read.
 */
package com.solmelia.androidApp

import kotlin.jvm.internal.Ref
import app.ui.LayoutListenerRemover
import app.ui.BlurBitmapCallback
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.fragment.app.DialogFragment
import androidx.renderscript.Allocation
import androidx.renderscript.Element
import androidx.renderscript.RenderScript
import androidx.renderscript.ScriptIntrinsicBlur
import com.solmelia.androidApp.ext.getBitmapFromView
import com.solmelia.shared.Analytics
import com.solmelia.shared.util.Logger
import org.koin.android.ext.android.inject

abstract class BaseDialogFragment constructor(
    @LayoutRes private val layoutRes: Int? = null
) : DialogFragment() {
    /**
     * Applied to the dialog window in onStart; a subclass can override width or height, for
     * example with WRAP_CONTENT.
     */
    open val width = ViewGroup.LayoutParams.MATCH_PARENT
    open val height = ViewGroup.LayoutParams.MATCH_PARENT

    val analytics: Analytics by inject()

    /**
     * Read when the dialog is built, so changing it later has no effect on cancelability.
     */
    open val dismissible = true

    private val logger: Logger by inject()

    open val hasBlurredBackground: Boolean = false

    /**
     * Runs after the framework's own dismiss handling; a null value means nothing extra happens.
     */
    var onDismiss: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the theme that onCreateDialog passes to the Dialog constructor, so it must run
        // before the dialog is created.
        setStyle(STYLE_NO_FRAME, android.R.style.ThemeOverlay_Material)
    }

    /**
     * setCancelable(false) on the dialog also blocks cancelling by touching outside, because the
     * dialog checks its cancelable flag before cancelling on an outside touch.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?) =
        object : Dialog(requireActivity(), theme) {
            // Back press only closes the dialog when it is dismissible
            override fun onBackPressed() {
                if (!dismissible) return
                super.onBackPressed()
            }
        }.also { dialog ->
            dialog.setCancelable(dismissible)
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null layoutRes no view is returned, so onViewCreated is not called and neither
        // the blur nor the screen logging happen.
        return layoutRes?.let {
            inflater.inflate(
                it,
                container,
                false
            )
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismiss?.invoke()
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart, so the size set here overrides the theme's window
        // size; the dialog is null when the fragment is not shown as a dialog.
        dialog?.window?.setLayout(width, height)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (hasBlurredBackground) {
            val rootView =
                requireActivity().window.decorView.findViewById<View>(android.R.id.content)!!

            val captureBlur: () -> Unit = {
                try {
                    rootView.getBitmapFromView(
                        requireActivity().window, BlurBitmapCallback(this, view)
                    )
                } catch (e: Exception) {
                    logger.logE(e)
                }
            }
            // A zero width or height means the content view has not been measured yet and would
            // give an empty capture.
            if (rootView.height != 0 && rootView.width != 0) {
                captureBlur()
            } else {
                // The root view is not laid out yet; on the next layout pass the listener removes
                // itself and the capture runs then.
                val layoutListener = Ref.ObjectRef<Any?>()
                layoutListener.element = LayoutListenerRemover(rootView, layoutListener, captureBlur)
                rootView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener.element as ViewTreeObserver.OnGlobalLayoutListener)
            }
        }
        super.onViewCreated(view, savedInstanceState)

        // Simple class name, e.g. "com.solmelia.androidApp.RateDialog" gives "RateDialog".
        val screenName = javaClass.name.split(".").lastOrNull() ?: javaClass.name
        // Logs the simple class name as the screen name and the full class name as the second
        // argument.
        analytics.logScreen(screenName, javaClass.name)
    }

    /**
     * Blurs [bitmap] with RenderScript and sets the darkened result as the background of [view].
     */
    fun handleBlurBitmap(view: View, bitmap: Bitmap) {
        // An empty bitmap cannot back a RenderScript allocation, so that case is only logged and
        // the background stays unchanged.
        if (bitmap.width != 0 && bitmap.height != 0) {
            val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
            val renderScript = RenderScript.create(view.context)
            val inputAllocation = Allocation.createFromBitmap(
                renderScript,
                bitmap,
                Allocation.MipmapControl.MIPMAP_NONE,
                Allocation.USAGE_GRAPHICS_TEXTURE
            )
            val outputAllocation = Allocation.createFromBitmap(renderScript, output)
            // U8_4 matches the four bytes per pixel of the ARGB_8888 bitmaps.
            val blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
            // RenderScript's intrinsic blur accepts radii above 0 and up to 25, so 24 is close to
            // the strongest blur.
            blurScript.setRadius(24f)
            blurScript.setInput(inputAllocation)
            blurScript.forEach(outputAllocation)
            outputAllocation.copyTo(output)
            // Frees native resources; the input bitmap is recycled too, so the caller must not use
            // it after this call.
            blurScript.destroy()
            renderScript.destroy()
            bitmap.recycle()
            try {
                val drawable = BitmapDrawable(resources, output)
                // mutate keeps the colour filter from changing state shared with other drawables;
                // DARKEN keeps the darker of the overlay colour and each blurred pixel, channel by
                // channel.
                drawable.mutate().colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    ContextCompat.getColor(view.context, R.color.dialogBackgroundGrayOverlay),
                    BlendModeCompat.DARKEN
                )
                view.background = drawable
            } catch (e: Exception) {
                logger.logE(e)
            }
        } else {
            logger.logE(Throwable("could not create blur bitmap"))
        }
    }
}
