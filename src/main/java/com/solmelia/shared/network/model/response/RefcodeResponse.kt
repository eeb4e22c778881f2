/*
 * Models the referral-code response: the user's own code, an optional friend's code, and a
 * referral summary listing referred friends.
 */
package com.solmelia.shared.network.model.response

import com.solmelia.shared.Platform
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so missing keys decode to false, empty or null values instead of
 * failing.
 */
@Serializable
data class RefcodeResponse(
    val isRefcodeAllowed: Boolean = false,
    val refcode: String = "",
    @SerialName(value = "refcode_friend")
    val refcodeFriend: String? = null,
    val referals: Referals = Referals()
) {
    @Serializable
    data class Referals(
        val count: Int = 0,
        val earned: String = "0",
        @SerialName(value = "refered_friends")
        val referedFriends: List<ReferedFriend> = emptyList()
    ) {
        /**
         * When the payload has no "id" key, each decoded friend gets a freshly generated UUID.
         */
        @Serializable
        data class ReferedFriend(
            val dateText: String = "",
            val name: String = "",
            val statusColor: String = "",
            val statusText: String = "",
            val id: String = Platform.instance.generateUUID()
        )
    }
}
