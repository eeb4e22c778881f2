/*
 * Writes a user's birthday, sex and id to the activity's analytics, first as AGE and SEX
 * properties, then through setUserID.
 */
package com.solmelia.androidApp

import com.solmelia.shared.Analytics
import com.solmelia.shared.network.model.response.UserResponse

class UserAnalyticsUpdater(
    private val activity: MainContainerActivity,
    private val user: UserResponse.User
) {
    fun update() {
        // A null birthday or sex is sent here as an empty string.
        activity.analytics.setUserProperty(
            property = Analytics.UserProperty.AGE,
            value = user.birthday?.toString().orEmpty()
        )
        activity.analytics.setUserProperty(
            property = Analytics.UserProperty.SEX,
            value = user.sex?.toString().orEmpty()
        )
        // Here nulls become 0, so a user with no birthday is sent with age 0.
        activity.analytics.setUserID(
            userId = user.id.toString(),
            age = user.birthday ?: 0,
            sex = user.sex ?: 0
        )
    }
}
