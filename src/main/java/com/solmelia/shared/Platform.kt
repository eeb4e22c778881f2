/*
 * Holds process-wide device, app and configuration values in one shared instance reached through
 * the companion object. Callers assign the lateinit fields after construction, and appInstance
 * must be set before isRoot or appVersionCode is first read, because both use its context lazily
 * and then keep that first result.
 */
package com.solmelia.shared

import android.app.Application
import com.solmelia.shared.util.ITranslation
import com.solmelia.shared.util.KochavaData
import com.scottyab.rootbeer.RootBeer
import java.util.Locale
import java.util.UUID

class Platform {

    lateinit var appInstance: Application

    var appID: String = ""

    /**
     * Read from the default locale on first access only, so later locale changes are not seen.
     */
    val countryCode: String by lazy { Locale.getDefault().country }

    var kochavaInfo: KochavaData? = null

    var deviceID: String? = null

    var IPQdeviceID: String? = null

    var gaid: String? = null

    var firebaseInstanceId: String? = null

    var firebaseSessionId: Long? = null

    var dailyCheckTimeInMinutes: Long = 24L

    fun generateUUID(): String = UUID.randomUUID().toString()

    lateinit var translationsHandler: ITranslation

    val shopType: Int = 1

    val isRoot: Boolean by lazy {
        RootBeer(appInstance.applicationContext).isRooted
    }

    val appVersionCode: Int by lazy {
        appInstance.applicationContext.packageManager.getPackageInfo(
            appInstance.applicationContext.packageName, 0
        ).versionCode
    }

    var baseUrl: String = BuildKonfig.API_URL

    companion object {
        val instance = Platform()
    }
}
