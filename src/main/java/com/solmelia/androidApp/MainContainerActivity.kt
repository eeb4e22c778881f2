/*
 * Hosts the four bottom tabs in one fragment container and wires the activity to
 * MainContainerViewModel before the requirements check starts. The view model's events drive the
 * screen: a user-details or rules request opens a dialog whose dismissal runs the check again, and
 * a registration sets up analytics and the partner SDKs for that user. A pass selects the first
 * tab, handles the intent extras and registers the messaging token, while a critical error shows a
 * retry dialog. A settings flag, read both on resume and on push events, gates the promotion
 * dialog. Launcher builds the intents, with extras, that open this screen.
 */
package com.solmelia.androidApp

import app.ui.BottomNavSelectRunnable
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import app.ui.IntentExtrasHandler
import app.ui.ReviewFlowListener
import app.ui.TokenRegistrationListener
import com.solmelia.androidApp.applist.AppListFragment
import com.solmelia.androidApp.applist.HighLightTaskFragment
import com.solmelia.androidApp.cashout.CashoutFragment
import com.solmelia.androidApp.databinding.ActivityMainContainerBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import com.solmelia.androidApp.dialog.rules.RulesDialogFragment
import com.solmelia.androidApp.dialog.userdetails.PromotionDialog
import com.solmelia.androidApp.push.Operations
import com.solmelia.androidApp.push.PushService
import com.solmelia.shared.util.AppSettings
import com.solmelia.androidApp.dialog.userdetails.UserDetailsDialogFragment
import com.solmelia.androidApp.history.HistoryFragment
import com.solmelia.androidApp.invitefriend.FriendContainerFragment
import com.solmelia.androidApp.more.MoreFragment
import com.solmelia.androidApp.profile.ProfileFragment
import com.solmelia.shared.MainContainerViewModel
import com.solmelia.shared.network.model.response.DefaultResponse
import com.solmelia.shared.sdk.ExternalPartnerSdk
import com.solmelia.shared.util.Logger
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.messaging.FirebaseMessaging
import dev.icerock.moko.mvvm.utils.bind
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject

/**
 * The app's main screen: the offers, cashout, profile and more tabs, and the start-up gate
 * (user details, rules, installed apps) that MainContainerViewModel runs.
 */
class MainContainerActivity : BaseActivityVM<MainContainerViewModel>(), FragmentContainerActivity {

    /**
     * Set in onCreate, and the tab helpers below read it, so they can only run after onCreate.
     */
    lateinit var binding: ActivityMainContainerBinding

    /**
     * inject() resolves each dependency from Koin lazily, on the first access of the property, not
     * when the activity is built.
     */
    val externalSdks: Array<ExternalPartnerSdk> by inject()
    val logger: Lazy<Logger> = inject()
    val inviteFriendCreator: FriendContainerFragment.Creator by inject()
    val historyFragmentCreator: HistoryFragment.Creator by inject()
    val highlightCreator: HighLightTaskFragment.Creator by inject()
    private val appListCreator: AppListFragment.Creator by inject()
    private val cashoutCreator: CashoutFragment.Creator by inject()
    private val moreCreator: MoreFragment.Creator by inject()
    private val rulesDialogCreator: RulesDialogFragment.Creator by inject()
    private val userDetailsCreator: UserDetailsDialogFragment.Creator by inject()
    private val settings: AppSettings by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Each tab id gets a fresh fragment that replaces whatever the container holds. Every id
        // returns true, including ids not listed here, so the navigation always shows the tapped
        // item as selected.
        binding.bottomNav.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.bottomNavApps -> replaceMainContainerFragment(fragment = appListCreator.create())
                R.id.bottomNavCashout -> replaceMainContainerFragment(
                    fragment = cashoutCreator.create(BottomNavAppsSelector(binding))
                )
                R.id.bottomNavProfile -> replaceMainContainerFragment(fragment = ProfileFragment())
                R.id.bottomNavMore -> replaceMainContainerFragment(fragment = moreCreator.create())
            }
            true
        }

        // Both dialog requests act only when getContentIfNotHandled gives true, so a null event
        // shows nothing. Closing either dialog runs the requirements check again.
        vm.userDetailsRequired.bind(this) { event ->
            if (event?.getContentIfNotHandled() == true) {
                userDetailsCreator.create().also { it.onDismiss = RuntimeRequirementsRecheck(this) }
                    .show(supportFragmentManager, "UserDetails")
            }
        }
        vm.rulesAcceptRequired.bind(this) { event ->
            if (event?.getContentIfNotHandled() == true) {
                rulesDialogCreator.createFragment().also { it.onDismiss = RuntimeRequirementsRecheck(this) }
                    .show(supportFragmentManager, "Rules")
            }
        }
        // The registered user goes to the analytics update first and then to the partner SDK
        // setup.
        vm.onUserRegister.bind(this) { event ->
            event?.getContentIfNotHandled()?.let { user ->
                UserAnalyticsUpdater(this, user).update()
                ExternalSdkInitializer(this, user).initialize()
            }
        }
        // On a restore, the fragment manager brings back the last fragment, so the apps tab is
        // forced only on a fresh start. Extras handling and token registration run on every pass.
        vm.onRequirementsPassed.bind(this) { passed ->
            if (passed == true) {
                if (savedInstanceState == null) BottomNavSelectRunnable(binding, R.id.bottomNavApps, 0).run()
                IntentExtrasHandler(this).handle()
                FirebaseMessaging.getInstance().token.addOnCompleteListener(TokenRegistrationListener(this, 0))
            }
        }
        // The message becomes the dialog's title, and its try-again button runs
        // MainActivityRecreator.
        vm.criticalPathError.bind(this) { event ->
            event?.getContentIfNotHandled()?.let { message ->
                errorDialogCreator.create(
                    errorDialog = DefaultResponse.ErrorDialog(
                        title = message, buttonLabel = getString(R.string.profile_try_again), buttonAction = "infoAction"
                    ),
                    onActionClicked = MainActivityRecreator(this)
                ).show(supportFragmentManager, "ErrorDialog")
            }
        }

        // A promotion asked for by push shows at once while this screen is up, else on its next resume.
        lifecycleScope.launch {
            // Collection starts each time the activity reaches STARTED and is cancelled when it
            // stops, so no dialog is shown from a stopped activity.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                PushService.operationsEvent.collect { if (it == Operations.SHOW_PROMOTION_DIALOG) showPromotionIfNeeded() }
            }
        }

        // Started last, once every observer above is bound to the view model.
        RuntimeRequirementsCheck(this).invoke()
    }

    override fun onResume() {
        super.onResume()
        showPromotionIfNeeded()
    }

    /**
     * The flag is cleared before the dialog is shown, so when onResume and a push event both call
     * this, only one dialog appears.
     */
    private fun showPromotionIfNeeded() {
        if (!settings.promotionDialogNeeded) return
        settings.promotionDialogNeeded = false
        PromotionDialog().show(supportFragmentManager, "Promotion")
    }

    override fun replaceMainContainerFragment(@IdRes id: Int, fragment: Fragment) {
        // The id comes from the default declared on FragmentContainerActivity.
        // commitAllowingStateLoss lets a tab switch go through after the state was saved, but such
        // a change can be lost if the activity is later restored.
        supportFragmentManager.beginTransaction().replace(id, fragment).commitAllowingStateLoss()
    }

    fun fetchNewUser() {
        vm.fetchNewUser()
    }

    fun goToWithdraw() {
        // Same helper as the start-up tab selection, given the cashout item id.
        BottomNavSelectRunnable(binding, R.id.bottomNavCashout, 0).run()
    }

    fun goToProfile() {
        BottomNavSelectRunnable(binding, R.id.bottomNavProfile, 0).run()
    }

    /**
     * Leaves every tab unchecked while a screen outside the tabs is shown.
     */
    fun deselectBottomNav() {
        val menu = binding.bottomNav.menu
        // Checking in group 0 is made non-exclusive so every item can be unchecked, then made
        // exclusive again so later taps select a single tab.
        menu.setGroupCheckable(0, true, false)
        for (i in 0 until menu.size()) menu.getItem(i).isChecked = false
        menu.setGroupCheckable(0, true, true)
    }

    fun showInAppReview() {
        val manager = ReviewManagerFactory.create(this)
        // The request is asynchronous, and ReviewFlowListener receives the manager and the
        // activity to act on the finished request.
        manager.requestReviewFlow().addOnCompleteListener(ReviewFlowListener(manager, this))
    }

    override fun vmInstanceClass(): Class<MainContainerViewModel> = MainContainerViewModel::class.java

    /**
     * The view model comes from this activity's Koin scope rather than from a constructor.
     */
    override fun createVmInstance(): MainContainerViewModel = getKoinScope().get()

    /**
     * Builds the intents that open this screen; the extras are read back by IntentExtrasHandler.
     */
    class Launcher {
        fun defaultIntent(context: Context): Intent = Intent(context, MainContainerActivity::class.java)

        // Only launch starts the activity; the other builders return the intent for the caller to
        // start or wrap.
        fun launch(context: Context) {
            context.startActivity(defaultIntent(context))
        }

        fun startAndGoToBalance(context: Context): Intent = defaultIntent(context).putExtra("GoToBalance", true)

        fun startAndGoToWithdraw(context: Context): Intent = defaultIntent(context).putExtra("ShowWithdraw", true)

        fun startAndGoToProfile(context: Context): Intent = defaultIntent(context).putExtra("ShowProfile", true)

        fun startAndGoToInviteFriend(context: Context): Intent =
            defaultIntent(context).putExtra("ShowInviteFriend", true)

        // The ticket id extra is added only when an id is given, so a null id opens the contact
        // details without one.
        fun startAndGoToContactUsDetails(activity: Context, ticketId: Int?): Intent =
            defaultIntent(activity).putExtra("GoToContactDetails", true).apply {
                ticketId?.let { putExtra("GoToContactDetailsID", it) }
            }

        fun highlightTask(activity: Context, taskId: Int): Intent =
            defaultIntent(activity).putExtra("HighlightTask", true).putExtra("TaskId", taskId)
    }
}
