/*
 * Carries one device ID string as an immutable data class value.
 */
package com.solmelia.shared.util

data class KochavaData(val deviceID: String)
