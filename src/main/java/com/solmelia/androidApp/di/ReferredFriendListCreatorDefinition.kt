/*
 * Supplies a newly constructed ReferredFriendList.Creator to Koin each time, leaving both
 * arguments unread.
 */
package com.solmelia.androidApp.di

import com.solmelia.androidApp.invitefriend.ReferredFriendList
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun ReferredFriendListCreatorDefinition(scope: Scope, params: ParametersHolder): ReferredFriendList.Creator {
    return ReferredFriendList.Creator()
}
