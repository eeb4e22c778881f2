/*
 * Hands the same user and activity to each SDK in the activity's externalSdks, in list order, on
 * every call.
 */
package com.solmelia.androidApp

import com.solmelia.shared.network.model.response.UserResponse

class ExternalSdkInitializer(
    private val activity: MainContainerActivity,
    private val user: UserResponse.User
) {
    fun initialize() {
        activity.externalSdks.forEach {
            it.initSDK(user, activity)
        }
    }
}
