// Stand-in for the Privonor SDK's exceptions (io.privonor.sdk, not served). The not-initialised
// one is a PrivonorException, so callers catch it first.
package io.privonor.sdk

open class PrivonorException(message: String?) : Exception(message)

class PrivonorNotInitializedException(message: String?) : PrivonorException(message)
