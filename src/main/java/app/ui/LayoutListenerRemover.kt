package app.ui

import android.view.View
import android.view.ViewTreeObserver
import kotlin.jvm.internal.Ref

/**
 * listenerRef.element must hold an OnGlobalLayoutListener by the first layout, or the cast throws.
 * On that layout it removes itself, then runs onLayout.
 */
class LayoutListenerRemover(
    private val view: View,
    private val listenerRef: Ref.ObjectRef<Any?>,
    private val onLayout: () -> Unit,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(
            listenerRef.element as ViewTreeObserver.OnGlobalLayoutListener
        )
        onLayout()
    }
}
