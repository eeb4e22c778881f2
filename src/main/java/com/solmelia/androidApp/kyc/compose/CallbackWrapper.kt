/*
 * Wraps a no-argument callback in a class that forwards each invocation to it.
 */
package com.solmelia.androidApp.kyc.compose

internal class CallbackWrapper(
    private val onClick: () -> Unit
) : () -> Unit {
    override fun invoke() = onClick.invoke()
}
