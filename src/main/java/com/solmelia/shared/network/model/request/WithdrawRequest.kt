/*
 * Holds a withdrawal amount and its currency, both as strings, for kotlinx serialization.
 */
package com.solmelia.shared.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The currency is serialized as "amount_currency", and both fields default to empty strings when
 * missing from input.
 */
@Serializable
data class WithdrawRequest(
    val amount: String = "",
    @SerialName("amount_currency") val amountCurrency: String = ""
)
