// Stand-in for Customer.io's data-centre region (io.customer.android:tracking, not served).
package io.customer.sdk.data.model

enum class Region(val code: String) {
    US("us"),
    EU("eu")
}
