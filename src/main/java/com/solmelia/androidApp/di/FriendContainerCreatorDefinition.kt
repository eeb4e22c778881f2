/*
 * Koin definition that constructs a FriendContainerFragment.Creator on each call, taking nothing
 * from the scope or parameters.
 */
package com.solmelia.androidApp.di

import com.solmelia.androidApp.invitefriend.FriendContainerFragment
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun FriendContainerCreatorDefinition(scope: Scope, params: ParametersHolder): FriendContainerFragment.Creator {
    return FriendContainerFragment.Creator()
}
