package listeners

import android.view.View
import com.solmelia.androidApp.cashout.CashoutFragment
import com.solmelia.androidApp.databinding.FragmentCashoutBinding

/**
 * The error-screen button of the KYC_ERROR state, the only error state that shows it. It does what
 * the verify button does ([VerifyClickListener]): [type] 0 hides the previous status text and
 * starts the identity check (KycActivity) again.
 */
class RetryClickListener(
    type: Int,
    fragment: CashoutFragment,
    binding: FragmentCashoutBinding
) : View.OnClickListener by VerifyClickListener(type, fragment, binding)
