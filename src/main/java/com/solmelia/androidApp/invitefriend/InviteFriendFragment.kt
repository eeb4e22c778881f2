/*
 * Shows the user's own referral code, lets them share it, and lets them enter a friend's code.
 * Each resume asks the view model for the refcode details; the response arrives through an
 * observable, and only then are the code text, share, touch and send handlers wired, so they
 * capture the latest code. Code-submission status is observed separately once per view. The view
 * model comes from Koin and is tied to the host activity.
 */
package com.solmelia.androidApp.invitefriend

import android.content.Intent
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.view.GestureDetectorCompat
import androidx.lifecycle.ViewModelStoreOwner
import com.solmelia.androidApp.BaseFragmentVM
import com.solmelia.androidApp.R
import com.solmelia.androidApp.databinding.FragmentInviteFriendBinding
import com.solmelia.shared.invitefriend.InviteFriendVM
import dev.icerock.moko.mvvm.utils.bind
import listeners.RefCodeStatusObserver
import org.koin.android.ext.android.getKoinScope

class InviteFriendFragment : BaseFragmentVM<InviteFriendVM>(R.layout.fragment_invite_friend) {

    override fun onResume() {
        super.onResume()

        // Runs on every resume, not only on creation, so the code and any linked friend code are
        // refreshed whenever the screen returns to the foreground.
        vm.fetchRefcodeDetails()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        val binding = FragmentInviteFriendBinding.bind(view)
        // Bound once per view, not once per fetch, so statuses are not observed many times over.
        vm.refCodeStatus.bind(viewLifecycleOwner, RefCodeStatusObserver(binding, this))

        // Handlers below are reassigned on each non-null response, each replacing the previous
        // listener and capturing that response's code; a null response leaves the screen
        // unchanged.
        vm.onRefcodeFetched.bind(viewLifecycleOwner) { refcodeResponse ->
            if(refcodeResponse == null) {
                return@bind
            }

            val refcode = refcodeResponse.refcode
            binding.codeText.setText(refcode)

            // A confirmed single tap shares the code, while double taps do nothing, so a double
            // tap on the code field never opens the share sheet.
            val gestureDetectorCompat = GestureDetectorCompat(
                view.context,
                object : GestureDetector.SimpleOnGestureListener() {
                    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                        shareRefcode(refcode)
                        return false
                    }

                    override fun onDoubleTap(e: MotionEvent): Boolean {
                        return false
                    }

                    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                        return false
                    }
                }
            )
            // Returning the detector's result lets touches it does not consume reach the field's
            // normal handling.
            binding.codeText.setOnTouchListener { _, event -> gestureDetectorCompat.onTouchEvent(event) }

            // The keyboard's Done action goes through the send button's click, so both paths
            // submit the code the same way.
            binding.insertCodeEditText.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    binding.sendCodeButton.performClick()
                    true
                } else {
                    false
                }
            }

            binding.sendCodeButton.setOnClickListener { _ ->
                vm.sendRefcode(binding.insertCodeEditText.text?.toString() ?: "")
            }

            binding.shareIcon.setOnClickListener { shareRefcode(refcode) }

            // An empty string counts the same as null, so only a real stored friend code locks the
            // input.
            val refcodeFriend = refcodeResponse.refcodeFriend.takeIf { !it.isNullOrEmpty() }
            if(refcodeFriend != null) {
                // Once a friend code is on record, both button and field are disabled and the
                // field shows that code.
                binding.sendCodeButton.isEnabled = false
                binding.insertCodeEditTextWrapper.isEnabled = false
                binding.insertCodeEditText.setText(refcodeFriend)
            }
        }
    }

    override fun createVmInstance(): InviteFriendVM {
        return getKoinScope().get<InviteFriendVM>()
    }

    override fun vmInstanceClass(): Class<InviteFriendVM> {
        return InviteFriendVM::class.java
    }

    /**
     * Returning the activity here means the view model is stored with the activity rather than
     * this fragment.
     */
    override fun viewModelProviderOwner(): ViewModelStoreOwner {
        return requireActivity()
    }

    fun shareRefcode(text: String) {
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, text)
            type = "text/plain"
        }

        // A null title lets the system chooser use its default heading.
        startActivity(Intent.createChooser(shareIntent, null))
    }

    class Creator {
        fun create(): InviteFriendFragment {
            return InviteFriendFragment()
        }
    }
}
