/*
 * Takes no result from the dialog; the refetch through the fragment's view model is its only
 * effect.
 */
package com.solmelia.androidApp.cashout

/**
 * Called by VerifyPaypalDialog once PayPal hands back to the return address. The withdraw state
 * is fetched again, so the server decides whether the account now counts as connected.
 */
class PaypalVerifiedCallback(private val fragment: CashoutFragment) : () -> Unit {
    override fun invoke() {
        fragment.vm.fetchWithdrawModel()
    }
}
