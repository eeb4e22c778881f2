/*
 * Wraps the activity's fetchKycDetails call as a no-argument function object, so it can be passed
 * on as a callback.
 */
package com.solmelia.androidApp.kyc

class FetchKycDetailsLambda(private val activity: KycActivity) : () -> Unit {
    override fun invoke() = activity.vm.fetchKycDetails()
}
