/*
 * Adapts a no-argument suspend block to a scope-taking suspend function, ignoring the scope.
 */
package app.multipart

import kotlinx.coroutines.CoroutineScope

class SuspendingAction(val block: suspend () -> Unit) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        block.invoke()
    }
}
