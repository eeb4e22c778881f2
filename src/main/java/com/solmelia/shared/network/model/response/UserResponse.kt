/*
 * Maps a user JSON payload onto Kotlin types with kotlinx.serialization, covering the user record,
 * an optional birthday and the rules the user must accept.
 */
package com.solmelia.shared.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing rules_to_accept key decodes as an empty list, but decoding fails without user.
 */
@Serializable
data class UserResponse(
    val birthday: Int? = null,
    @SerialName("rules_to_accept")
    val rulesToAccept: List<RulesToAccept> = emptyList(),
    val user: User,
) {
   /**
    * id and name are required, and url falls back to a fixed default when absent.
    */
   @Serializable
   data class RulesToAccept(
       val id: Int,
       val name: String,
       val url: String = "https://www.termsfeed.com/blog/examples-click-accept/",
   )
    /**
     * sex has no default, so under default Json settings its key must appear, though its value may
     * be null.
     */
    @Serializable
    data class User(
        val id: Int,
        @SerialName("amount_with_currency")
        val amount: String,
        val birthday: Int? = null,
        val email: String,
        val sex: Int?,
        @SerialName("currency_color")
        val currencyColor: String? = null,
    )
}
