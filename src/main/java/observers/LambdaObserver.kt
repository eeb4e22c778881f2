/*
 * Adapts a Kotlin function to a LiveData Observer, forwarding each value.
 */
package observers

import androidx.lifecycle.Observer

class LambdaObserver<T>(private val observer: (T?) -> Unit) : Observer<T> {
    override fun onChanged(value: T) {
        observer(value)
    }
}
