/*
 * Handles a Play services task success in one of two ways, chosen by kind. Kind 0 passes the
 * result to a stored function. Any other kind starts the result holder, and only while auto-init
 * is enabled on FirebaseMessaging.
 */
package listeners

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.messaging.FirebaseMessaging
import results.ResultHolder

class SuccessCallback(
    private val target: Any,
    private val kind: Int
) : OnSuccessListener<Any> {

    override fun onSuccess(result: Any?) {
        when (kind) {
            0 -> {
                val completion = target as (Any?) -> Unit
                completion.invoke(result)
            }
            else -> {
                val messaging = target as FirebaseMessaging
                val holder = result as ResultHolder?
                if (messaging.isAutoInitEnabled) {
                    // A null result throws here, but only when auto-init is on.
                    holder!!.start()
                }
            }
        }
    }
}
