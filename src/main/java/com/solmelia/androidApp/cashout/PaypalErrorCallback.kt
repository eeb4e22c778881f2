/*
 * Any message replaces the status view's previous text and makes the view visible. Nothing here
 * hides it again.
 */
package com.solmelia.androidApp.cashout

import androidx.core.view.isVisible
import com.solmelia.androidApp.databinding.FragmentCashoutBinding

/**
 * Shows a failed PayPal verification in successStatusText, the view the withdraw errors use.
 */
class PaypalErrorCallback(private val binding: FragmentCashoutBinding) : (String) -> Unit {
    override fun invoke(message: String) {
        binding.successStatusText.text = message
        binding.successStatusText.isVisible = true
    }
}
