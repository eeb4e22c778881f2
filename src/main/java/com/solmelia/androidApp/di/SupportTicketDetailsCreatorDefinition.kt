/*
 * Supplies Koin with a newly built SupportTicketDetailsDialogFragment.Creator on each call;
 * neither the scope nor the parameters are consulted.
 */
package com.solmelia.androidApp.di

import com.solmelia.androidApp.contact.SupportTicketDetailsDialogFragment
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun SupportTicketDetailsCreatorDefinition(scope: Scope, params: ParametersHolder): SupportTicketDetailsDialogFragment.Creator {
    return SupportTicketDetailsDialogFragment.Creator()
}
