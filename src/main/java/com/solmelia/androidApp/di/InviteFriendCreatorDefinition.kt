/*
 * Returns a newly constructed InviteFriendFragment.Creator for Koin, ignoring the scope and the
 * parameters holder.
 */
package com.solmelia.androidApp.di

import com.solmelia.androidApp.invitefriend.InviteFriendFragment
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun InviteFriendCreatorDefinition(scope: Scope, params: ParametersHolder): InviteFriendFragment.Creator {
    return InviteFriendFragment.Creator()
}
