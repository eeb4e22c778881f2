// Stand-in for the Kochava tracker (com.kochava.tracker:tracker, not served): stores the app GUID
// and keeps a device id of its own in the app's SharedPreferences. Nothing is sent.
package com.kochava.tracker

import android.content.Context
import java.util.UUID

class Tracker private constructor() {

    @Volatile
    private var appGuid: String? = null

    /** Empty until startWithAppGuid has run. */
    @Volatile
    var deviceId: String = ""
        private set

    /** The device id is made once per install and then read back on every start. */
    @Synchronized
    fun startWithAppGuid(context: Context, appGuid: String) {
        this.appGuid = appGuid
        val prefs = (context.applicationContext ?: context).getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        deviceId = prefs.getString(KEY_DEVICE_ID, null)
            ?: ("KA" + UUID.randomUUID().toString().replace("-", "")).also {
                prefs.edit().putString(KEY_DEVICE_ID, it).apply()
            }
    }

    companion object {
        private const val PREFS = "kochava_tracker"
        private const val KEY_DEVICE_ID = "device_id"
        private val shared = Tracker()

        @JvmStatic
        fun getInstance(): Tracker = shared
    }
}
