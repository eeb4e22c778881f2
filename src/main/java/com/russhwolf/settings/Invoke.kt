/*
 * Lets Settings.Companion be called as a function, which forwards to Settings().
 */
package com.russhwolf.settings

@Deprecated("Operator fun is deprecated. Use Settings() function instead.",
    ReplaceWith("Settings()", "com.russhwolf.settings.Settings"))
operator fun Settings.Companion.invoke() = com.russhwolf.settings.Settings()
