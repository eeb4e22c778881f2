/*
 * Passes a Play services task's success result unchanged to the boolean callback, without checking
 * its type.
 */
package app.ui

import com.solmelia.androidApp.App
import com.google.android.gms.tasks.OnSuccessListener

class OnSuccessDelegate(private val callback: App.BooleanCallback) : OnSuccessListener<Any?> {
    override fun onSuccess(result: Any?) {
        callback.invoke(result)
    }
}
