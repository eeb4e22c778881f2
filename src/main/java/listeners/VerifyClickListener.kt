/*
 * Click listener for the verification-required button, dispatching on type; every type but 0 does
 * nothing.
 */
package listeners

import android.view.View
import com.solmelia.androidApp.cashout.CashoutFragment
import com.solmelia.androidApp.databinding.FragmentCashoutBinding
import com.solmelia.androidApp.kyc.KycActivity
import org.koin.android.ext.android.getKoinScope

/**
 * The verify button of the VERIFICATION_REQUIRED state. [type] 0 hides the previous status text
 * and opens the identity check (KycActivity); the withdraw state is fetched again when the
 * fragment resumes.
 */
class VerifyClickListener(
    private val type: Int,
    private val fragment: CashoutFragment,
    private val binding: FragmentCashoutBinding
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                binding.successStatusText.visibility = View.GONE
                // The launcher is looked up in the fragment's Koin scope on each click, so a
                // missing definition fails only at click time. requireContext throws if the
                // fragment is detached.
                fragment.getKoinScope().get<KycActivity.Launcher>().launch(fragment.requireContext())
            }
        }
    }
}
