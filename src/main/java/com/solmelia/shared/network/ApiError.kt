/*
 * Carries a failure's message, numeric code, optional field errors and dialog; Forbidden is a
 * subtype that callers can match with an is check.
 */
package com.solmelia.shared.network

import com.solmelia.shared.network.model.response.DefaultResponse
import java.util.concurrent.CancellationException

open class ApiError(msg: String, val code: Int, val error: Map<String, String>? = null, val dialog: DefaultResponse.ErrorDialog? = null) :
    CancellationException(msg) {

    class Forbidden(msg: String, code: Int, error: Map<String, String>? = null, dialog: DefaultResponse.ErrorDialog? = null) : ApiError(msg, code, error, dialog)
}
