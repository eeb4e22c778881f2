/*
 * Observer for the invite screen's referral-code results. It implements the function type, so it
 * can be passed wherever such a lambda is taken. It consumes each LiveDataEvent once and updates
 * the form through the binding; the fragment is used only to reach its activity.
 */
package listeners

import android.view.View
import com.solmelia.androidApp.MainContainerActivity
import com.solmelia.androidApp.databinding.FragmentInviteFriendBinding
import com.solmelia.androidApp.ext.hideIME
import com.solmelia.androidApp.invitefriend.InviteFriendFragment
import com.solmelia.shared.invitefriend.InviteFriendVM
import com.solmelia.shared.util.LiveDataEvent

/**
 * Shows the outcome of sending a friend's referral code. A success is shown under the form, which
 * is then locked as for a friend code already on record, and the balance is refetched; a failure
 * is shown as the code field's error.
 */
class RefCodeStatusObserver(
    private val binding: FragmentInviteFriendBinding,
    private val fragment: InviteFriendFragment
) : (LiveDataEvent<InviteFriendVM.RefCodeStatus>?) -> Unit {

    override fun invoke(event: LiveDataEvent<InviteFriendVM.RefCodeStatus>?) {
        // Null or already-consumed events change nothing.
        event?.getContentIfNotHandled()?.let { status ->
            if (status.isSuccess) {
                // Clears any error left by an earlier failed attempt, so the success is not shown
                // beside it.
                binding.insertCodeEditTextWrapper.error = null
                binding.successStatusText.text = status.message
                binding.successStatusText.visibility = View.VISIBLE
                binding.insertCodeEditText.hideIME()
                // Disabling both the button and the field stops a second code from being sent.
                binding.sendCodeButton.isEnabled = false
                binding.insertCodeEditTextWrapper.isEnabled = false
                // The code earns coins, so the balance shown by the main screen is refreshed.
                (fragment.activity as? MainContainerActivity)?.fetchNewUser()
            } else {
                // Hides an earlier success message. Only the message changes here; the field and
                // button keep whatever enabled state they had.
                binding.successStatusText.visibility = View.GONE
                binding.insertCodeEditTextWrapper.error = status.message
            }
        }
    }
}
