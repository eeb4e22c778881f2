/*
 * Serializable request body that sends a user's birthday as a string and sex as an integer.
 */
package com.solmelia.shared.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class UserUpdateRequest(
    val birthday: String,
    val sex: Int
)
