/*
 * URL callback that adds a type query parameter, "2" when useSecondType is set, otherwise "1".
 */
package com.solmelia.shared.network

import io.ktor.http.URLBuilder

class SolmeLiaAPIUrlTypeConfig(
    private val useSecondType: Boolean
) : (URLBuilder, URLBuilder) -> Unit {

    override fun invoke(url: URLBuilder, it: URLBuilder) {
        url.parameters.append("type", if (useSecondType) "2" else "1")
    }

}
