package com.solmelia.androidApp.di

import com.solmelia.androidApp.MainContainerActivity
import com.solmelia.androidApp.applist.AppListFragment
import com.solmelia.androidApp.applist.HighLightTaskFragment
import com.solmelia.androidApp.applist.RedirectDialogFragment
import com.solmelia.androidApp.cashout.CashoutFragment
import com.solmelia.androidApp.contact.ContactCreatorDialogFragment
import com.solmelia.androidApp.contact.ContactListFragment
import com.solmelia.androidApp.contact.SupportTicketDetailsDialogFragment
import com.solmelia.androidApp.dialog.ErrorDialog
import com.solmelia.androidApp.dialog.NonInteractiveDialogFragment
import com.solmelia.androidApp.dialog.rules.RuleReadonlyDialogFragment
import com.solmelia.androidApp.dialog.rules.RulesDialogFragment
import com.solmelia.androidApp.dialog.userdetails.UserDetailsDialogFragment
import com.solmelia.androidApp.faq.FAQFragment
import com.solmelia.androidApp.history.HistoryFragment
import com.solmelia.androidApp.invitefriend.FriendContainerFragment
import com.solmelia.androidApp.invitefriend.InviteFriendFragment
import com.solmelia.androidApp.invitefriend.ReferredFriendList
import com.solmelia.androidApp.kyc.KycActivity
import com.solmelia.androidApp.login.LoginActivity
import com.solmelia.androidApp.more.MoreFragment
import com.solmelia.androidApp.paypal.VerifyPaypalDialog
import com.solmelia.androidApp.rules.RulesListFragment
import org.koin.dsl.module

/**
 * Each single is built lazily on first request and then shared by every consumer in the Koin
 * container, so the order of definitions here does not matter.
 */
val launcherModule = module {
    // DeeplinkHandler receives this shared instance, so any state it holds is seen by every
    // caller.
    single<MainContainerActivity.Launcher> { MainContainerActivity.Launcher() }

    single<LoginActivity.Launcher> { LoginActivity.Launcher() }

    single<SupportTicketDetailsDialogFragment.Creator> { SupportTicketDetailsDialogFragment.Creator() }

    single<AppListFragment.Creator> { AppListFragment.Creator() }

    single<RulesDialogFragment.Creator> { RulesDialogFragment.Creator() }

    single<UserDetailsDialogFragment.Creator> { UserDetailsDialogFragment.Creator() }

    single<InviteFriendFragment.Creator> { InviteFriendFragment.Creator() }

    single<MoreFragment.Creator> { MoreFragment.Creator() }

    single<NonInteractiveDialogFragment.Creator> { NonInteractiveDialogFragment.Creator() }

    single<RedirectDialogFragment.Creator> { RedirectDialogFragment.Creator() }

    single<HistoryFragment.Creator> { HistoryFragment.Creator() }

    single<RulesListFragment.Creator> { RulesListFragment.Creator() }

    single<RuleReadonlyDialogFragment.Creator> { RuleReadonlyDialogFragment.Creator() }

    single<CashoutFragment.Creator> { CashoutFragment.Creator() }

    single<ContactListFragment.Creator> { ContactListFragment.Creator() }

    single<ContactCreatorDialogFragment.Creator> { ContactCreatorDialogFragment.Creator() }

    single<VerifyPaypalDialog.Creator> { VerifyPaypalDialog.Creator() }

    single<FAQFragment.Creator> { FAQFragment.Creator() }

    single<ErrorDialog.Creator> { ErrorDialog.Creator() }

    single<FriendContainerFragment.Creator> { FriendContainerFragment.Creator() }

    single<ReferredFriendList.Creator> { ReferredFriendList.Creator() }

    single<HighLightTaskFragment.Creator> { HighLightTaskFragment.Creator() }

    // DeeplinkHandler depends on this binding; without it, resolution fails at runtime rather than
    // at compile time.
    single<KycActivity.Launcher> { KycActivity.Launcher() }
}
