/*
 * Holds the withdrawal details decoded from a JSON response with kotlinx.serialization, where each
 * property reads the key named in its SerialName, so the Kotlin name can differ from the key, as
 * isKycRequired reading "isKycPossible".
 */
package com.solmelia.shared.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys without a default must be present or decoding fails; missing paypal_mail, KYC-message,
 * awaiting-completion and timeout keys become null, false, false and 0.
 */
@Serializable
data class GetWithdrawInfo(
    @SerialName("amount")
    val amount: String,
    @SerialName("amount_name")
    val amountName: String,
    @SerialName("currency")
    val currency: String,
    @SerialName("currency_amount")
    val currencyAmount: Double,
    @SerialName("currency_conversion")
    val currencyConversion: String,
    @SerialName("has_faceverify")
    val hasFaceverify: Int,
    @SerialName("has_paypal")
    val hasPaypal: Int,
    @SerialName("min_amount")
    val minAmount: String,
    @SerialName("min_amount_text")
    val minAmountText: String,
    @SerialName("msg")
    val msg: String,
    @SerialName("url_paypal")
    val urlPaypal: String,
    @SerialName("paypal_mail")
    val paypalMail: String? = null,
    @SerialName("isKycPossible")
    val isKycRequired: Boolean,
    @SerialName("isKycErrorMessage")
    val isKycErrorMessage: Boolean = false,
    @SerialName("isAwaitingKycCompletion")
    val isAwaitingKycCompletion: Boolean = false,
    @SerialName("verificationTimeoutStop")
    val kycTimeoutStop: Long = 0
)
