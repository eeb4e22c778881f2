/*
 * Builds a fresh ContactListFragment.Creator for Koin each time it runs; the scope and parameters
 * are not consulted.
 */
package com.solmelia.androidApp.di

import com.solmelia.androidApp.contact.ContactListFragment
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun ContactListCreatorDefinition(scope: Scope, params: ParametersHolder): ContactListFragment.Creator {
    return ContactListFragment.Creator()
}
