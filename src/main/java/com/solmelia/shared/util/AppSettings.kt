/*
 * Gives typed properties over one key-value store, and because it also delegates every Settings
 * method to that store, it can be used wherever Settings is expected.
 */
package com.solmelia.shared.util

import com.russhwolf.settings.Settings

/**
 * The app's stored values; each property is kept under its own name in [settings].
 */
class AppSettings(settings: Settings) : Settings by settings {
    var token: String by SettingsDelegate("")
    var pushToken: String by SettingsDelegate("")
    var mail: String by SettingsDelegate("")
    var isFirstRuntime: Boolean by SettingsDelegate(true)
    var withdrawCountdown: Long by SettingsDelegate(0L)
    var withdrawOkMessage: String by SettingsDelegate("")
    var promotionDialogNeeded: Boolean by SettingsDelegate(false)
    var tempUserID: String by SettingsDelegate("")
    var appVersion: Int by SettingsDelegate(0)
    var installReferer: String by SettingsDelegate("")
    var wasInstallRefererChecked: Boolean by SettingsDelegate(false)
}
