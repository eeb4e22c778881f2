/*
 * Wraps a lambda as a lifecycle Observer; its return value is discarded.
 */
package app.ui.click

import androidx.lifecycle.Observer

class FunctionObserverAdapter(
    val callback: (Any?) -> Any
) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        callback(t)
    }
}
