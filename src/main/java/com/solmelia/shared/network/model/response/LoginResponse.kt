/*
 * Models the serializable login reply; an omitted token decodes as null.
 */
package com.solmelia.shared.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class LoginResponse(
    val token: String? = null,
)
