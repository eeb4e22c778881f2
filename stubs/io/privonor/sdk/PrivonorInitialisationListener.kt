// Stand-in for the Privonor SDK's init callback (io.privonor.sdk, not served).
package io.privonor.sdk

interface PrivonorInitialisationListener {
    fun onInitialisationError(exception: Exception?)

    fun onInitialisationFinished()
}
