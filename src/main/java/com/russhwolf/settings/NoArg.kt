/*
 * Builds Settings on the private "<package>_preferences" shared preferences. Without a set
 * appContext, the !! throws.
 */
package com.russhwolf.settings

import android.content.Context

@JvmField
var appContext: Context? = null

fun Settings(): Settings {
    val context = appContext!!
    val prefsName = "${context.packageName}_preferences"
    val delegate = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    return AndroidSettings(delegate)
}
