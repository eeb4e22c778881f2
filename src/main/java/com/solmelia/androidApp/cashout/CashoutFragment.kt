/*
 * Renders a withdrawal screen from the state in CashoutViewModel. The model is refetched on every
 * resume, and the view's observers redraw whenever a new withdraw status arrives. Each
 * WithdrawStatus branch shows or hides the same shared views and installs the click listener for
 * its action button, passing the fragment and binding along. KYC_WAITING starts a per-second
 * countdown held in withdrawJob; the countdown is cancelled whenever the next status arrives, and
 * it refetches the model itself once it runs out. Results arrive as one-shot events: a PayPal
 * dialog, an error text, a move to history, or a review prompt. A REFRESHKYC push also triggers a
 * refetch.
 */
package com.solmelia.androidApp.cashout

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.solmelia.androidApp.BaseFragmentVM
import com.solmelia.androidApp.MainContainerActivity
import com.solmelia.androidApp.R
import com.solmelia.androidApp.databinding.FragmentCashoutBinding
import com.solmelia.androidApp.history.HistoryFragment
import com.solmelia.androidApp.kyc.KycActivity
import com.solmelia.androidApp.paypal.VerifyPaypalDialog
import com.solmelia.androidApp.push.Operations
import com.solmelia.androidApp.push.PushService
import com.solmelia.shared.Analytics
import com.solmelia.shared.cashout.CashoutViewModel
import com.solmelia.shared.cashout.CashoutViewModel.WithdrawStatus
import com.solmelia.shared.util.Logger
import app.ui.click.ActionClickListener
import dev.icerock.moko.mvvm.utils.bind
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.takeWhile
import org.koin.android.ext.android.getKoinScope
import listeners.FindAppClickListener
import listeners.RetryClickListener
import listeners.VerifyClickListener
import listeners.WithdrawClickListener
import java.time.LocalDateTime
import java.util.concurrent.TimeUnit
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class CashoutFragment : BaseFragmentVM<CashoutViewModel>(R.layout.fragment_cashout) {

    /**
     * Each dependency is resolved from the Koin scope on first use rather than at construction,
     * under a synchronized lazy.
     */
    private val verifyPaypalDialogCreator by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoinScope().get<VerifyPaypalDialog.Creator>() }
    private val historyCreator by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoinScope().get<HistoryFragment.Creator>() }
    private val kycLauncher by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoinScope().get<KycActivity.Launcher>() }
    private val logger by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoinScope().get<Logger>() }
    private val analytics by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoinScope().get<Analytics>() }

    /**
     * The countdown started by KYC_WAITING. It runs in the fragment's lifecycleScope, not the
     * view's, so it ends when the next status cancels it, when it counts down to zero, or when the
     * fragment is destroyed.
     */
    private var withdrawJob: Job? = null

    override fun vmInstanceClass(): Class<CashoutViewModel> = CashoutViewModel::class.java

    /**
     * The view model comes from the same Koin scope as the lazy dependencies above.
     */
    override fun createVmInstance(): CashoutViewModel = getKoinScope().get()

    /**
     * Refetching on every resume keeps the status current after the user comes back, including
     * from the activity started by kycLauncher.
     */
    override fun onResume() {
        super.onResume()
        vm.fetchWithdrawModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This one binding is captured by every observer and listener below, so all of them draw
        // into the current view.
        val binding = FragmentCashoutBinding.bind(view)


        // Collection pauses while the view is below STARTED, so kycLauncher is never called with
        // the fragment in the background, and ends with the view, so a recreated view adds no
        // second collector.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            vm.getEvents().collect { event ->
                when (event) {
                    is CashoutViewModel.Events -> kycLauncher.launch(requireContext())
                }

            }
        }

        // While progress is shown, the action button is disabled so a withdrawal can't be
        // submitted twice. A null or already handled event leaves the button unchanged.
        vm.showProgress.bind(viewLifecycleOwner) { needToShow ->
            needToShow?.contentIfNotHandled?.let { show ->
                binding.actionButton.isEnabled = !show
            }
        }

        // A null status is skipped, so the screen keeps showing the last status it drew.
        vm.getOnWithdrawStatus().bind(viewLifecycleOwner) { withdrawData ->
            if (withdrawData == null) return@bind
            // Stops any running KYC countdown before a new status is drawn, so it cannot overwrite
            // the header or keep decrementing. A cancelled countdown fetches nothing (its
            // onCompletion fetches only when the countdown ran out).
            withdrawJob?.let {
                it.cancel()
                withdrawJob = null
            }

            // This resets the header, which a countdown may have overwritten, and brings back the
            // normal content. OK, MIN_AMOUNT and both verification branches call it; the error and
            // KYC_WAITING branches set their views themselves.
            fun showDefaultState() {
                binding.header.text = getString(R.string.withdraw_funds)
                binding.actionButton.isVisible = true
                binding.errorScreen.content.isVisible = false
                binding.stateContent.isVisible = true
            }

            // The views persist from one status to the next, so each branch has to hide any fields
            // an earlier status may have shown. Otherwise, for example, the amount field from OK
            // would stay visible under MIN_AMOUNT.
            when (withdrawData.withdrawStatus) {
                WithdrawStatus.OK -> {
                    showDefaultState()
                    binding.description.text =
                        activity?.getString(R.string.withdraw_normal, withdrawData.minimumAmountText)
                    binding.insertAmountWrapper.hint = activity?.getString(
                        R.string.withdraw_hint,
                        withdrawData.minimumAmountText
                    )
                    binding.actionButton.text =
                        activity?.getString(R.string.withdraw_action)
                    // The listener gets this exact withdrawData, so a click submits against the
                    // status that was just drawn.
                    binding.actionButton.setOnClickListener(
                        WithdrawClickListener(
                            binding,
                            withdrawData,
                            this
                        )
                    )
                    binding.insertAmountWrapper.isVisible = true
                    binding.withdrawNotice.isVisible = true

                    // The PayPal address is shown only when the model has one; otherwise an
                    // address left from an earlier status is hidden.
                    val paypalMail = withdrawData.paypalMail
                    if (paypalMail != null) {
                        binding.paypalMail.text = paypalMail
                        binding.paypalMail.isVisible = true
                    } else {
                        binding.paypalMail.isVisible = false
                    }
                }
                // Below the minimum amount, the amount input and notice are hidden and the button
                // switches to finding an app.
                WithdrawStatus.MIN_AMOUNT -> {
                    showDefaultState()
                    binding.paypalMail.isVisible = false
                    binding.insertAmountWrapper.isVisible = false
                    binding.withdrawNotice.isVisible = false

                    binding.description.text =
                        activity?.getString(
                            R.string.withdraw_minimum_text,
                            withdrawData.minimumAmountText
                        )
                    binding.actionButton.text =
                        activity?.getString(R.string.withdraw_find_an_app)
                    binding.actionButton.setOnClickListener(
                        FindAppClickListener(
                            0,
                            this,
                            binding
                        )
                    )
                }
                WithdrawStatus.PAYPAL_VERIFICATION -> {
                    showDefaultState()
                    binding.paypalMail.isVisible = false
                    binding.insertAmountWrapper.isVisible = false
                    binding.withdrawNotice.isVisible = false

                    binding.description.text =
                        activity?.getString(R.string.withdraw_verify)
                    binding.actionButton.text =
                        activity?.getString(R.string.withdraw_action_connect_paypal)
                    binding.actionButton.setOnClickListener(
                        ActionClickListener(
                            1,
                            this,
                            binding
                        )
                    )
                }
                WithdrawStatus.VERIFICATION_REQUIRED -> {
                    showDefaultState()
                    binding.paypalMail.isVisible = false
                    binding.insertAmountWrapper.isVisible = false
                    binding.withdrawNotice.isVisible = false

                    // A message from the server takes priority; the generic verify text is used
                    // only when message is null.
                    binding.description.text =
                        withdrawData.message ?: activity?.getString(R.string.withdraw_verify)
                    binding.actionButton.text =
                        activity?.getString(R.string.withdraw_action_verify)
                    binding.actionButton.setOnClickListener(
                        VerifyClickListener(
                            0,
                            this,
                            binding
                        )
                    )
                }
                // This branch does not call showDefaultState, so the header keeps whatever the
                // previous status put there.
                WithdrawStatus.KYC_ERROR -> {
                    binding.actionButton.isVisible = true
                    binding.stateContent.isVisible = false
                    binding.errorScreen.content.isVisible = true
                    binding.errorScreen.errorActionButton.isVisible = true
                    binding.errorScreen.errorActionButton.setOnClickListener(
                        RetryClickListener(
                            0,
                            this,
                            binding
                        )
                    )
                    binding.errorScreen.body.text =
                        withdrawData.message ?: activity?.getString(R.string.withdraw_verify)
                }
                // ERROR offers no retry button. The user only sees a generic text until a later
                // fetch delivers a new status.
                WithdrawStatus.ERROR -> {
                    binding.stateContent.isVisible = false
                    binding.errorScreen.content.isVisible = true
                    binding.errorScreen.errorActionButton.isVisible = false

                    binding.errorScreen.body.text = getString(R.string.unknown_server_error)
                }
                WithdrawStatus.KYC_WAITING -> {
                    // secondsLeft is a local var captured by the flow's lambdas below. It is both
                    // the loop condition and the value shown on screen.
                    var secondsLeft = withdrawData.kycStopTimeout

                    // if time remains, show a countdown in the header, else only the title
                    if (secondsLeft > 0) {
                        // Example with kycStopTimeout = 125: the first tick shows 02:04. Later
                        // ticks count down to 00:00, the next tick fails takeWhile, and the flow
                        // completes without a cause, so onCompletion refetches the model. A
                        // cancellation arrives with a cause, so no fetch follows.
                        withdrawJob = tickerFlow(1.toDuration(DurationUnit.SECONDS))
                            .map { LocalDateTime.now() }
                            // one emission per wall-clock second
                            .distinctUntilChanged { old, new -> old.second == new.second }
                            .takeWhile { secondsLeft > 0 }
                            .map {
                                // The decrement happens before formatting, so the first text shown
                                // is one second below the timeout, and the last is 00:00.
                                secondsLeft = secondsLeft.dec()
                                // Minutes are not wrapped at 60. A timeout of 3700 first shows
                                // 3699 seconds as 61:39, from 3699 / 60 = 61 minutes and 3699 % 60
                                // = 39 seconds.
                                getString(R.string.kyc_in_progress_title) + "\n" +
                                        TimeUnit.SECONDS.toMinutes(secondsLeft).toString()
                                            .padStart(2, '0') +
                                        ":" + (secondsLeft % 60).toString()
                                    .padStart(2, '0')
                            }
                            .onEach { content -> binding.header.text = content }
                            .onCompletion { cause -> if (cause == null) vm.fetchWithdrawModel() }
                            .launchIn(lifecycleScope)
                    } else {
                        // With no time left there is no countdown and no automatic refetch. The
                        // state then changes only through onResume or a REFRESHKYC push.
                        binding.header.text = getString(R.string.kyc_in_progress_title)
                    }


                    binding.description.text =
                        getString(R.string.kyc_in_progress_body)
                    // There is nothing for the user to do while KYC is pending, so the action
                    // button is hidden.
                    binding.actionButton.isVisible = false
                    binding.errorScreen.content.isVisible = false
                    binding.stateContent.isVisible = true

                    binding.paypalMail.isVisible = false
                    binding.insertAmountWrapper.isVisible = false
                    binding.withdrawNotice.isVisible = false
                }
            }
        }

        // The event text is passed into the dialog. The success callback gets the fragment, and
        // the error callback gets the binding so it can draw into the screen.
        vm.getShowPayPalVerification().bind(viewLifecycleOwner) { text ->
            text?.contentIfNotHandled?.let {
                verifyPaypalDialogCreator.create(
                    it,
                    PaypalVerifiedCallback(this),
                    PaypalErrorCallback(binding)
                )
                    .show(childFragmentManager, "VerifyPaypalDialog")
            }
        }

        // The error message is written into successStatusText and made visible. Nothing in this
        // file hides it again.
        vm.getWithdrawError().bind(viewLifecycleOwner) { error ->
            error?.contentIfNotHandled?.let { errorMessage ->
                binding.successStatusText.text = errorMessage.message
                binding.successStatusText.isVisible = true
            }
        }

        // A finished withdrawal swaps this screen for history. The hard cast requires the host to
        // be MainContainerActivity; any other host throws ClassCastException here.
        vm.getOnWithdrawFinished().bind(viewLifecycleOwner) { withdrawEnd ->
            withdrawEnd?.contentIfNotHandled?.let {
                (requireActivity() as MainContainerActivity).replaceMainContainerFragment(
                    fragment = historyCreator.create(true)
                )
            }
        }

        // The prompt appears only when the event carries true. The safe cast skips it if the host
        // is a different activity.
        vm.getDisplayReviewPopup().bind(viewLifecycleOwner) { shouldDisplay ->
            shouldDisplay?.contentIfNotHandled?.let { showReviewOnStart ->
                if (showReviewOnStart) {
                    (requireActivity() as? MainContainerActivity)?.showInAppReview()
                }
            }
        }

        // A REFRESHKYC push triggers a refetch so the KYC state updates without leaving the
        // screen. All other operations are ignored. Like the events above, it is tied to the view.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Each push operation is checked as it arrives. Only REFRESHKYC has an effect.
            PushService.operationsEvent.collect {
                when(it){
                    Operations.REFRESHKYC -> {
                        vm.fetchWithdrawModel()
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * This stays null unless Creator sets it. As a plain property, it is not restored when the
     * system recreates the fragment.
     */
    var onFindAppClicked: (() -> Unit)? = null

    /**
     * Builds the fragment and sets its find-app callback in a single step.
     */
    class Creator {
        fun create(
            onFindAppClicked: () -> Unit
        ): CashoutFragment = CashoutFragment().also { it.onFindAppClicked = onFindAppClicked }
    }
}
