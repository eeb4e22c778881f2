/*
 * Base Json options: values equal to their defaults are left out when encoding, and parsing stays
 * strict.
 */
package com.solmelia.shared.network

import kotlinx.serialization.json.JsonBuilder

internal object DefaultJsonConfig : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        builder.apply {
            encodeDefaults = false
            isLenient = false
        }
    }
}
