// Stand-in for Customer.io's module interface (io.customer.android:tracking, not served): what
// CustomerIO.Builder.addCustomerIOModule takes.
package io.customer.sdk.module

interface CustomerIOModule {
    val moduleName: String

    fun initialize()
}
