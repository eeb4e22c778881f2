/*
 * Decodes tolerantly: unknown keys are skipped and null or unknown enum values take property
 * defaults, but the syntax itself stays strict.
 */
package com.solmelia.shared.network

import kotlinx.serialization.json.JsonBuilder

object LenientJsonConfig : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        builder.apply {
            encodeDefaults = false
            isLenient = false
            coerceInputValues = true
            ignoreUnknownKeys = true
        }
    }
}
