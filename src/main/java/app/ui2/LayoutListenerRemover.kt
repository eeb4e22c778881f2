package app.ui2

import android.view.View
import android.view.ViewTreeObserver
import kotlin.jvm.internal.Ref

/**
 * listenerRef.element must hold an OnGlobalLayoutListener by the first layout, or the cast throws.
 */
class LayoutListenerRemover(
    private val view: View,
    private val listenerRef: Ref.ObjectRef<Any?>,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(
            listenerRef.element as ViewTreeObserver.OnGlobalLayoutListener
        )
    }
}
