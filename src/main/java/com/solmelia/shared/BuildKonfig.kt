/*
 * Holds build-time string constants for the shared module.
 */
package com.solmelia.shared

/**
 * Build constants of the shared module. API_URL is the backend's default address; App sets
 * Platform.baseUrl from the solmelia.baseUrl setting, which the start and the tests point at the
 * backend stand-in.
 */
object BuildKonfig {
    /**
     * const vals are inlined into callers at compile time, so changing one requires every user to
     * be rebuilt.
     */
    const val API_URL: String = "https://backend.example/"
    const val GOOGLE_TOKEN: String = "YOUR_GOOGLE_SERVER_CLIENT_ID"
    const val PRIVONOR_HASH: String = "YOUR_PRIVONOR_HASH"
    const val KOCHAVA_ID: String = "YOUR_KOCHAVA_APP_GUID"
}
