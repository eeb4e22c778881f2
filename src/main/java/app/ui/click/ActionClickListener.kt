/*
 * Dispatches a click to one of three actions by integer code: choosing a filter, starting cashout
 * verification or sending a referral code. target and extra are untyped and cast per branch, so a
 * mismatched pair throws ClassCastException at click time.
 */
package app.ui.click

import android.view.View
import com.solmelia.androidApp.applist.FilterItemView
import com.solmelia.androidApp.cashout.CashoutFragment
import com.solmelia.androidApp.databinding.FragmentCashoutBinding
import com.solmelia.androidApp.databinding.FragmentInviteFriendBinding
import com.solmelia.androidApp.ext.hideIME
import com.solmelia.androidApp.invitefriend.InviteFriendFragment
import com.solmelia.shared.applist.FilterAdapterModel

// Shared click listener; [type] selects which action runs on [target] with [extra].
class ActionClickListener(val type: Int, val target: Any, val extra: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            // Code 0 reports the filter's id with a null sub-filter; nothing happens if no
            // listener is set.
            0 -> {
                (target as FilterItemView)
                    .filterSelectedListener
                    ?.invoke((extra as FilterAdapterModel).id, null)

            }
            1 -> {
                (target as CashoutFragment).apply {
                    // Code 1 starts verification and sets the success text to GONE.
                    vm.onVerificationClicked()
                    (extra as FragmentCashoutBinding).successStatusText.visibility =
                        View.GONE
                }


            }
            else -> {
                (target as InviteFriendFragment).apply {
                    // Any code other than 0 or 1 lands here; the cast inside the template
                    // smart-casts extra for the lines below.
                    vm.sendRefcode("${(extra as FragmentInviteFriendBinding).insertCodeEditText.text}")
                        .let { isFiltered: Boolean ->
                            if (!isFiltered) {
                                // Only when sendRefcode returns false are the send button disabled
                                // and hideIME called on the code field.
                                extra.sendCodeButton.isEnabled =
                                    false
                                extra.insertCodeEditText.hideIME()
                            }
                        }
                }
            }
        }
    }
}
