/*
 * Declares a Koin module that registers one shared instance for each activity launcher and each
 * fragment or dialog creator the app injects. Every entry uses single, so the classes that inject
 * them, such as a handler given the main-container and KYC launchers, all receive the same object.
 * Most entries hand Koin a function reference as the definition, and one builds its creator
 * inline. The module does nothing on its own until it is loaded into Koin at startup.
 */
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
 * With single, Koin creates each instance lazily on its first request and returns that same
 * instance to every later request.
 */
val launcherModule = module {
    // Each referenced function serves as the definition lambda, so Koin calls it with the
    // resolving scope and parameters, and it must return the instance to register.
    single(definition = ::MainContainerLauncherDefinition)

    single(definition = ::LoginLauncherDefinition)

    single(definition = ::SupportTicketDetailsCreatorDefinition)

    single(definition = ::AppListCreatorDefinition)

    single(definition = ::RulesDialogCreatorDefinition)

    single(definition = ::UserDetailsCreatorDefinition)

    single(definition = ::InviteFriendCreatorDefinition)

    single(definition = ::MoreCreatorDefinition)

    single(definition = ::NonInteractiveDialogCreatorDefinition)

    // Unlike its neighbours, this entry builds the creator in an inline lambda, with the type
    // stated so it is bound as RedirectDialogFragment.Creator.
    single<RedirectDialogFragment.Creator> { RedirectDialogFragment.Creator() }

    single(definition = ::HistoryCreatorDefinition)

    single(definition = ::RulesListCreatorDefinition)

    single(definition = ::RuleReadonlyDialogCreatorDefinition)

    single(definition = ::CashoutCreatorDefinition)

    single(definition = ::ContactListCreatorDefinition)

    single(definition = ::ContactCreatorDialogCreatorDefinition)

    single(definition = ::VerifyPaypalCreatorDefinition)

    single(definition = ::FaqCreatorDefinition)

    single(definition = ::ErrorDialogCreatorDefinition)

    single(definition = ::FriendContainerCreatorDefinition)

    single(definition = ::ReferredFriendListCreatorDefinition)

    single(definition = ::HighLightTaskCreatorDefinition)

    single(definition = ::KycLauncherDefinition)
}
