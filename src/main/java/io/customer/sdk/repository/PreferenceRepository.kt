/*
 * Declares stored values for an identifier, a device token and a request-pause end date, plus
 * clearing all of them.
 */
package io.customer.sdk.repository

import java.util.Date

interface PreferenceRepository {

    fun getIdentifier(): String?

    fun saveIdentifier(identifier: String)

    fun removeIdentifier(identifier: String)

    fun getDeviceToken(): String?

    fun saveDeviceToken(token: String)

    var httpRequestsPauseEnds: Date?

    fun clearAll()

}
