/*
 * Click listener for the cashout screen's find-app button, dispatching on type; every other type
 * does nothing.
 */
package listeners

import android.view.View
import com.solmelia.androidApp.cashout.CashoutFragment
import com.solmelia.androidApp.databinding.FragmentCashoutBinding

/**
 * The "find an app" button of the MIN_AMOUNT state. [type] 0 hands over to the fragment's
 * onFindAppClicked, which its Creator sets; without it the click does nothing.
 */
class FindAppClickListener(
    private val type: Int,
    private val fragment: CashoutFragment,
    private val binding: FragmentCashoutBinding
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                // The old status text is hidden first, even when no handler is set.
                binding.successStatusText.visibility = View.GONE
                fragment.onFindAppClicked?.invoke()
            }
        }
    }
}
