/*
 * Holds the options block that a Json instance is built with, set to tolerate loose input.
 */
package com.solmelia.shared.network

import kotlinx.serialization.json.JsonBuilder

/**
 * The shared Json skips unknown fields and decodes absent nullable keys as null instead of
 * failing.
 */
object JsonSettings {
    /**
     * isLenient also accepts unquoted keys and string values, and allowTrailingComma accepts a
     * comma before a closing bracket.
     */
    val instance: JsonBuilder.() -> Unit = {
        ignoreUnknownKeys = true
        allowTrailingComma = true
        isLenient = true
        explicitNulls = false
    }
}
