package tasks

import android.content.Context
import android.content.Intent
import com.facebook.internal.LockOnGetVariable
import com.google.firebase.messaging.ServiceStarter
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import unnamed.field
import unnamed.method

class CallableTask(
    private val kind: Int,
    private val primary: Any?,
    private val secondary: Any?
) : Callable<Any?> {

    override fun call(): Any? {
        return when (kind) {
            0 -> {
                val variable = primary as LockOnGetVariable<Any?>
                val callable = secondary as Callable<Any?>
                // countDown in finally releases waiters even when the callable throws; the
                // exception still propagates and a keeps its previous value.
                // storedValue, initLatch and ServiceStarter.getInstance are private in the libraries.
                val type = LockOnGetVariable::class.java
                try {
                    type.field("storedValue").set(variable, callable.call())
                } finally {
                    (type.field("initLatch").get(variable) as CountDownLatch?)?.countDown()
                }
                // Kind 0 always returns null; the result is published through variable.a instead.
                null
            }
            else -> (ServiceStarter::class.java.method("getInstance").invoke(null) as ServiceStarter).startMessagingService(
                primary as Context?,
                secondary as Intent?,
            )
        }
    }
}
