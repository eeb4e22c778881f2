/*
 * Koin definition for ContactCreatorDialogFragment.Creator; every call returns a newly constructed
 * instance and leaves the scope and params unread.
 */
package com.solmelia.androidApp.di

import com.solmelia.androidApp.contact.ContactCreatorDialogFragment
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun ContactCreatorDialogCreatorDefinition(scope: Scope, params: ParametersHolder): ContactCreatorDialogFragment.Creator {
    return ContactCreatorDialogFragment.Creator()
}
