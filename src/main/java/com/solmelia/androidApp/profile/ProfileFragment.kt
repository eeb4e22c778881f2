/*
 * Hosts the profile screen as a Compose view and links its view model to two flows started from
 * here. PayPal requests arrive as events on the view model's channel, which is collected while the
 * fragment is started, and each one opens VerifyPaypalDialog. KYC is started through startKyc, and
 * its error message goes back to the view model. Every resume fetches the profile again, and that
 * also happens when KycActivity closes.
 */
package com.solmelia.androidApp.profile

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.lifecycleScope
import com.solmelia.androidApp.BaseFragmentVM
import com.solmelia.androidApp.compose.SolmeLiaTheme
import com.solmelia.androidApp.kyc.KycActivity
import com.solmelia.androidApp.paypal.VerifyPaypalDialog
import org.koin.android.ext.android.getKoinScope

/**
 * The profile tab: the Compose ProfileScreenContent over ProfileViewModel. PayPal verification
 * opens VerifyPaypalDialog with the URL the view model fetched; KYC opens KycActivity and shows
 * the error message it may return.
 */
class ProfileFragment : BaseFragmentVM<ProfileViewModel>() {

    /**
     * Resolved from the fragment's Koin scope on first use rather than at construction.
     */
    private val verifyPaypalDialogCreator by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoinScope().get<VerifyPaypalDialog.Creator>() }
    private val kycLauncher by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoinScope().get<KycActivity.Launcher>() }

    /**
     * KycActivity answers RESULT_OK with an "errorMsg" extra when the check ended in an error;
     * that message opens the KYC error dialog. Closing it any other way returns nothing.
     */
    private val kycResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A missing Intent or a missing extra changes nothing.
            result.data?.getStringExtra(KycActivity.RESULT_ERROR_MSG_KEY)?.let { message ->
                vm.onKycErrorReturned(message)
            }
        }
    }

    override fun vmInstanceClass(): Class<ProfileViewModel> = ProfileViewModel::class.java

    override fun createVmInstance(): ProfileViewModel = getKoinScope().get()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed with the view, not with the fragment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                SolmeLiaTheme { ProfileScreenContent(this@ProfileFragment) }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection pauses below STARTED, so the dialog is never shown from the background.
        lifecycleScope.launchWhenStarted {
            // Only PaypalVerification is handled; each one shows a new dialog under a fixed tag in
            // the child fragment manager, so the dialog belongs to this fragment rather than to
            // the activity.
            vm.eventsChannel.collect { event ->
                when (event) {
                    is ProfileViewModel.Events.PaypalVerification -> verifyPaypalDialogCreator.create(
                        event.paypalUrl,
                        FetchProfileDetailsLambda(this@ProfileFragment)
                    ) { message ->
                        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
                    }.show(childFragmentManager, "VerifyPaypalDialog")
                }
            }
        }
    }

    /**
     * The profile is fetched again on every resume, so it is current after KYC or PayPal.
     */
    override fun onResume() {
        super.onResume()
        // Also runs when KycActivity closes, because the fragment resumes once that activity ends.
        vm.fetchProfileDetails()
    }

    fun startKyc() {
        // The launcher builds the Intent, and launching it through kycResult is what routes the
        // answer to the callback above. kycResult is registered at construction, which the
        // Activity Result API requires before the fragment is created.
        kycResult.launch(kycLauncher.createIntent(requireContext()))
    }
}
