/*
 * Passes a Play services task's success result, which may be null, unchanged to the session-ID
 * callback.
 */
package app.ui

import com.solmelia.androidApp.App
import com.google.android.gms.tasks.OnSuccessListener

class CallbackSuccessListener(private val callback: App.SessionIdCallback) : OnSuccessListener<Any?> {
    override fun onSuccess(result: Any?) {
        callback.invoke(result)
    }
}
