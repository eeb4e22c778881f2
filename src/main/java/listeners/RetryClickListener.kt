package listeners

import android.view.View
import com.solmelia.androidApp.cashout.CashoutFragment
import com.solmelia.androidApp.databinding.FragmentCashoutBinding
import com.solmelia.androidApp.kyc.KycActivity
import org.koin.android.ext.android.getKoinScope

/**
 * The error-screen button of the KYC_ERROR state, the only error state that shows it. [type] 0
 * hides the previous status text and starts the identity check (KycActivity) again; the withdraw
 * state is fetched again when the fragment resumes, which draws the screen anew.
 */
class RetryClickListener(
    private val type: Int,
    private val fragment: CashoutFragment,
    private val binding: FragmentCashoutBinding
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                binding.successStatusText.visibility = View.GONE
                fragment.getKoinScope().get<KycActivity.Launcher>().launch(fragment.requireContext())
            }
        }
    }
}
