/*
 * Wraps finishing the given activity as a no-argument function object, so it can be passed on as a
 * callback.
 */
package com.solmelia.androidApp.kyc

class FinishActivityLambda(private val activity: KycActivity) : () -> Unit {
    override fun invoke() = activity.finish()
}
