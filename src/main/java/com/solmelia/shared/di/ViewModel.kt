/*
 * Registers the screen view models with Koin: all but one are factories, so each injection builds
 * a fresh instance whose state no other requester shares.
 */
package com.solmelia.shared.di

import com.solmelia.shared.MainContainerViewModel
import com.solmelia.shared.applist.AppListViewModel
import com.solmelia.shared.cashout.CashoutViewModel
import com.solmelia.shared.contact.ContactVM
import com.solmelia.shared.contact.SupportTicketDetailsVM
import com.solmelia.shared.faq.FAQViewModel
import com.solmelia.shared.history.HistoryVM
import com.solmelia.shared.invitefriend.InviteFriendVM
import com.solmelia.shared.login.LoginViewModel
import com.solmelia.shared.rules.RulesListVM
import com.solmelia.shared.rules.RulesVM
import com.solmelia.shared.userdetails.UserDetailsVM
import org.koin.dsl.module

val viewModelModule = module {
    factory(definition = LoginViewModelDefinition)
    factory(definition = AppListViewModelDefinition)

    // Kept as a single, so every requester shares one instance and its state for the life of the
    // Koin container.
    single(definition = MainContainerViewModelDefinition)

    factory(definition = RulesVMDefinition)
    factory(definition = UserDetailsVMDefinition)
    factory(definition = InviteFriendVMDefinition)
    // These Factory-named definitions are registered with factory too, so each lookup still yields
    // a new instance.
    factory(definition = HistoryVMFactory)
    factory(definition = RulesListVMFactory)
    factory(definition = CashoutVMFactory)
    factory(definition = ContactVMDefinition)
    factory(definition = SupportTicketDetailsVMDefinition)
    factory(definition = FAQViewModelDefinition)
}
