package com.solmelia.shared.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so absent keys decode without error.
 */
@Serializable
data class DefaultResponse(
    val error: Map<String, String>? = null,
    @SerialName("status")
    val statusCode: Int? = null,
    @SerialName("msg")
    val message: String? = null,
    val token: String? = null,
    @SerialName("dialog")
    val errorDialog: ErrorDialog? = null
) {
    fun isSuccess(): Boolean {
        // A missing "status" leaves statusCode null, which counts as failure; only exactly 1
        // succeeds.
        return statusCode == SUCCESS_CODE
    }

    companion object {
        const val SUCCESS_CODE = 1
    }

    @Serializable
    data class ErrorDialog(
        val buttonLabel: String = "",
        val isDismissible: Boolean = false,
        val logoutUser: Boolean = false,
        val title: String = "",
        // What the button does: "leave" closes the screen, "infoAction" runs the dialog's callback;
        // null or anything else only closes the dialog.
        val buttonAction: String? = null
    )
}
