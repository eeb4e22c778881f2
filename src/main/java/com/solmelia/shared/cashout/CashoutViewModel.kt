/*
 * Drives a cashout screen. fetchWithdrawModel loads withdraw info from the API, caches it and
 * turns it into one WithdrawStatus that it posts for the screen. proceedToWithdraw reads that
 * cached info, so the withdraw request is skipped until a fetch has succeeded. Results reach the
 * UI through LiveData holders, most wrapping values in LiveDataEvent, and the KYC-required signal
 * goes through a conflated channel exposed as a Flow.
 */
package com.solmelia.shared.cashout

import com.solmelia.shared.Analytics
import com.solmelia.shared.BaseViewModel
import com.solmelia.shared.MainContainerViewModel
import com.solmelia.shared.network.SolmeLiaAPI
import com.solmelia.shared.network.model.response.GetWithdrawInfo
import com.solmelia.shared.util.AppSettings
import com.solmelia.shared.util.LiveDataEvent
import com.solmelia.shared.util.Logger
import com.solmelia.shared.util.Texts
import com.solmelia.shared.util.TranslatedText
import com.solmelia.shared.util.postBool
import com.solmelia.shared.util.postBoolean
import com.solmelia.shared.util.wrapInLiveDataEvent
import dev.icerock.moko.mvvm.livedata.MutableLiveData
import dev.icerock.moko.mvvm.livedata.postValue
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.plus

class CashoutViewModel(
    private val api: SolmeLiaAPI,
    private val texts: TranslatedText,
    private val logger: Logger,
    private val mainContainerViewModel: MainContainerViewModel,
    private val settings: AppSettings,
    private val analytics: Analytics,
) : BaseViewModel() {

    /**
     * Set only by a successful fetchWithdrawModel; while it is null, onVerificationClicked posts
     * nothing and proceedToWithdraw sends no withdraw request.
     */
    private var withdrawInfo: GetWithdrawInfo? = null

    private val withdrawStatusLiveData = MutableLiveData<Withdraw?>(null)
    private val payPalVerificationLiveData = MutableLiveData<LiveDataEvent<String>?>(null)
    private val withdrawErrorLiveData = MutableLiveData<LiveDataEvent<WithdrawMessage>?>(null)
    private val withdrawFinishedLiveData = MutableLiveData<LiveDataEvent<Boolean>?>(null)
    /**
     * Starts as an event holding false rather than null, unlike the other holders.
     */
    private val displayReviewPopupLiveData =
        MutableLiveData<LiveDataEvent<Boolean>?>(false.wrapInLiveDataEvent())
    /**
     * CONFLATED keeps only the newest undelivered event, so send never suspends and an unread
     * OnKycRequired is replaced by a newer one; receiveAsFlow hands each event to a single
     * collector.
     */
    private val eventChannel = Channel<Events>(Channel.CONFLATED)
    private val eventsFlow: Flow<Events> = eventChannel.receiveAsFlow()

    fun getDisplayReviewPopup(): MutableLiveData<LiveDataEvent<Boolean>?> = displayReviewPopupLiveData
    fun getEvents(): Flow<Events> = eventsFlow

    fun onVerificationClicked() {
        withdrawInfo?.let { info ->
            payPalVerificationLiveData.postValue(info.urlPaypal.wrapInLiveDataEvent())
        }
    }

    fun getOnWithdrawFinished(): MutableLiveData<LiveDataEvent<Boolean>?> = withdrawFinishedLiveData
    fun getOnWithdrawStatus(): MutableLiveData<Withdraw?> = withdrawStatusLiveData
    fun getShowPayPalVerification(): MutableLiveData<LiveDataEvent<String>?> = payPalVerificationLiveData
    fun getWithdrawError(): MutableLiveData<LiveDataEvent<WithdrawMessage>?> = withdrawErrorLiveData

    /**
     * Progress is shown before the coroutine starts and hidden on both the failure and the success
     * path.
     */
    fun proceedToWithdraw(withdrawAmount: String, fraudScore: Float? = null) {
        showProgress.postBoolean(true)
        viewModelScope.launch {
            val withdraw = try {
                // The fraud score is sent inside the same try, so its failure aborts the
                // withdrawal and is reported like a withdraw error.
                fraudScore?.let {
                    api.sendFraudScore(fraudScore)
                }
                analytics.logEvent("withdraw", mapOf("withdrawAmount" to withdrawAmount))

                withdrawInfo?.let { info ->
                    api.withdraw(
                        amount = withdrawAmount,
                        amountCurrency = info.currencyAmount.toString()
                    ).also {
                        // A KYC-possible response is turned into an exception so it reaches the
                        // catch block instead of the success steps.
                        if (it.isKycPossible) {
                            throw KycErrorRequiredError()
                        }
                    }
                }
            } catch (error: Throwable) {
                // KYC cases emit OnKycRequired and post VERIFICATION_REQUIRED with empty texts;
                // any other error becomes a non-success WithdrawMessage whose text falls back to
                // the translated unknown-server-error string.
                if (error is KycErrorRequiredError) {
                    eventChannel.send(Events.OnKycRequired)
                    withdrawStatusLiveData.postValue(Withdraw(WithdrawStatus.VERIFICATION_REQUIRED, "", ""))
                } else {
                    withdrawErrorLiveData.postValue(
                        WithdrawMessage(
                            error.message ?: texts.getTranslatedText(Texts.UNKNOWN_SERVER_ERROR),
                            isSuccess = false
                        ).wrapInLiveDataEvent()
                    )
                }
                showProgress.postBoolean(false)
                // Returning here skips the countdown, user refresh and popup steps below.
                return@launch
            }

            // An empty okMessage stores a deadline ten minutes ahead in epoch milliseconds, e.g.
            // now 1,000,000 gives 1,600,000. A non-empty message, or a null response, takes the
            // else branch and stores the message, or an empty string when none.
            if (withdraw?.okMessage?.isEmpty() == true) {
                settings.withdrawCountdown =
                    Clock.System.now().toEpochMilliseconds().let { currentTime ->
                        (Instant.fromEpochMilliseconds(currentTime).plus(
                            value = 10,
                            unit = DateTimeUnit.MINUTE
                        )).toEpochMilliseconds()
                    }
            } else {
                settings.withdrawOkMessage = withdraw?.okMessage.orEmpty()
            }

            // Runs only after a withdrawal without error: refreshes the user, then asks for the
            // review popup and signals completion.
            mainContainerViewModel.fetchNewUser()
            getDisplayReviewPopup().postBool(true)
            withdrawFinishedLiveData.postBoolean(true)
            showProgress.postBoolean(false)
        }
    }

    fun fetchWithdrawModel() {
        // Fetch withdraw info from server
        viewModelScope.launch {
            val info = try {
                api.getWithdrawInfo()
            } catch (error: Throwable) {
                logger.logE(error)
                // On failure the error text, or the translated unknown-server-error text, is
                // shown, and an ERROR status with default fields is posted.
                showMessage.postValue(
                    (error.message ?: texts.getTranslatedText(Texts.UNKNOWN_SERVER_ERROR)).wrapInLiveDataEvent()
                )

                withdrawStatusLiveData.postValue(Withdraw(WithdrawStatus.ERROR))

                return@launch
            }
            withdrawInfo = info

            // The first true check wins, so an account waiting for KYC with no PayPal still gets
            // KYC_WAITING. Amounts are parsed as doubles, so amount "4.5" against minAmount "5"
            // gives MIN_AMOUNT.
            val status = when {
                info.isAwaitingKycCompletion -> WithdrawStatus.KYC_WAITING
                info.isKycErrorMessage -> WithdrawStatus.KYC_ERROR
                info.isKycRequired -> WithdrawStatus.VERIFICATION_REQUIRED
                info.hasPaypal == 0 -> WithdrawStatus.PAYPAL_VERIFICATION
                info.amount.toDouble() < info.minAmount.toDouble() -> WithdrawStatus.MIN_AMOUNT
                else -> WithdrawStatus.OK
            }

            withdrawStatusLiveData.postValue(Withdraw(
                withdrawStatus = status,
                minimumAmountText = info.minAmountText,
                minimumAmount = info.minAmount,
                paypalMail = info.paypalMail?.takeIf { it.isNotEmpty() },
                message = info.msg.takeIf { it.isNotEmpty() },
                kycStopTimeout = info.kycTimeoutStop
            ))
        }
    }

    /**
     * Defaults let the ERROR and VERIFICATION_REQUIRED paths post a status with no other data.
     */
    data class Withdraw(
        val withdrawStatus: WithdrawStatus,
        val minimumAmountText: String = "",
        val minimumAmount: String = "",
        val paypalMail: String? = null,
        val message: String? = null,
        val kycStopTimeout: Long = 0L,
    )

    data class WithdrawMessage(val message: String, val isSuccess: Boolean)
    /**
     * Thrown and caught only inside proceedToWithdraw.
     */
    class KycErrorRequiredError : Throwable()

    sealed class Events {
        object OnKycRequired : Events()
    }

    /**
     * fetchWithdrawModel yields every value except ERROR on success, and only ERROR on failure;
     * proceedToWithdraw can post VERIFICATION_REQUIRED.
     */
    enum class WithdrawStatus {
        PAYPAL_VERIFICATION,
        OK,
        MIN_AMOUNT,
        VERIFICATION_REQUIRED,
        KYC_ERROR,
        ERROR,
        KYC_WAITING
    }
}
