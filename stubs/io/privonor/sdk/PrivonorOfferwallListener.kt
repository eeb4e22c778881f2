// Stand-in for the Privonor SDK's offerwall callback (io.privonor.sdk, not served).
package io.privonor.sdk

interface PrivonorOfferwallListener {
    fun onOfferwallOpened(type: String)

    fun onOfferwallClosed(type: String)
}
