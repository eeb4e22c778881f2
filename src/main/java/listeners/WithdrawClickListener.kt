/*
 * Click handler that checks the typed withdraw amount against the withdraw's minimum before
 * handing it to the view model.
 */
package listeners

import android.view.View
import com.solmelia.androidApp.R
import com.solmelia.androidApp.cashout.CashoutFragment
import com.solmelia.androidApp.databinding.FragmentCashoutBinding
import com.solmelia.androidApp.ext.hideIME
import com.solmelia.shared.cashout.CashoutViewModel

/**
 * The withdraw button of the OK state. An amount that is not a number, or is below the
 * withdraw's minimum, is flagged on the amount field and nothing is sent. Otherwise the field's
 * error, the previous status text and the keyboard are cleared, and the view model sends the
 * amount as typed.
 */
class WithdrawClickListener(
    private val binding: FragmentCashoutBinding,
    private val withdraw: CashoutViewModel.Withdraw,
    private val fragment: CashoutFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Missing text gives "", which fails parsing and is flagged like any other non-number.
        val amount = binding.insertAmount.text?.toString()?.trim().orEmpty()
        // A decimal comma is read like a point, so "12,5" is 12.5.
        val value = amount.replace(',', '.').toDoubleOrNull()
        // An unparsable minimum counts as 0.0, so only non-numbers and negative amounts are
        // refused.
        val minimum = withdraw.minimumAmount.toDoubleOrNull() ?: 0.0
        // The comparison is strict less-than: with minimum "5", "5" passes and "4,99" is refused.
        if (value == null || value < minimum) {
            binding.insertAmountWrapper.error =
                fragment.getString(R.string.withdraw_minimum_text, withdraw.minimumAmountText)
            return
        }
        binding.insertAmountWrapper.error = null
        binding.successStatusText.visibility = View.GONE
        binding.insertAmount.hideIME()
        // The trimmed text is sent as typed, not the parsed number, so "12,5" goes out as "12,5".
        fragment.vm.proceedToWithdraw(amount)
    }
}
