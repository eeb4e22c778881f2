// Stand-in for the Privonor SDK's gender values (io.privonor.sdk, not served).
package io.privonor.sdk

enum class PrivonorGender {
    MALE,
    FEMALE,
    UNKNOWN
}
