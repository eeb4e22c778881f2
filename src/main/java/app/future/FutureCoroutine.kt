/*
 * Bridges a coroutine to a CompletableFuture: a normal result completes the future, and a
 * cancellation or failure completes it exceptionally. As a BiConsumer, accept cancels the
 * coroutine whatever the future's outcome.
 */
package app.future

import java.util.concurrent.CompletableFuture
import java.util.function.BiConsumer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException

// Coroutine that passes its result or failure to a CompletableFuture.
@OptIn(InternalCoroutinesApi::class)
class FutureCoroutine<T>(
    context: CoroutineContext,
    @JvmField val future: CompletableFuture<T>
) : AbstractCoroutine<T>(context, initParentJob = true, active = true), BiConsumer<Any?, Throwable?> {
    override fun onCompleted(value: T) {
        future.complete(value)
    }

    override fun onCancelled(cause: Throwable, handled: Boolean) {
        // completeExceptionally returns false if the future already finished; the cause then goes
        // to the context's exception handler only when it was not handled elsewhere.
        if (!future.completeExceptionally(cause) && !handled) {
            handleCoroutineException(context, cause)
        }
    }

    // Cancels the coroutine once the future has finished.
    override fun accept(result: Any?, exception: Throwable?) {
        cancel()
    }
}
