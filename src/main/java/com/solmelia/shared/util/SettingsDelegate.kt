/*
 * Property delegate on Settings that stores each value under the property's name. Reads choose the
 * typed getter from the reified property type and fall back to defaultValue when no entry exists;
 * writes choose the setter from the value's runtime type.
 */
package com.solmelia.shared.util

import com.russhwolf.settings.Settings

import kotlin.reflect.KProperty

class SettingsDelegate<Z>(val defaultValue: Z? = null) {

    operator inline fun <reified T> getValue(thisRef: Settings?, property: KProperty<*>): T {

        if (thisRef == null) throw RuntimeException("${thisRef.toString()} cannot be null")

        val sKey = property.name

        val value = when (T::class) {
            String::class -> thisRef.getStringOrNull(sKey)
            Int::class -> thisRef.getIntOrNull(sKey)
            Long::class -> thisRef.getLongOrNull(sKey)
            Float::class -> thisRef.getFloatOrNull(sKey)
            Double::class -> thisRef.getDoubleOrNull(sKey)
            Boolean::class -> thisRef.getBooleanOrNull(sKey)
            else -> throw IllegalArgumentException("Invalid type!")
        }

        // With no entry, e.g. an Int property delegated with SettingsDelegate(0), getIntOrNull
        // gives null and 0 is returned.
        return (value ?: defaultValue) as T

    }

    operator fun <T> setValue(thisRef: Settings?, property: KProperty<*>, value: T) {

        if (thisRef == null)
            throw RuntimeException("${thisRef.toString()} cannot be null")

        val sKey = property.name

        // Only String, Boolean, Long and Int values are written; any other value, including null,
        // throws.
        when (value) {
            is String -> thisRef.putString(sKey, value)
            is Boolean -> thisRef.putBoolean(sKey, value)
            is Long -> thisRef.putLong(sKey, value)
            is Int -> thisRef.putInt(sKey, value)
            else -> throw RuntimeException("Settings type not handled")
        }

    }

}
