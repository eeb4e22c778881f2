// Stand-in for an internal AppLovin settings store (obfuscated; the served applovin-sdk has no
// w_2): b() keeps a value under its key in memory.
package com.applovin.impl.sdk

class w_2 {
    val values = HashMap<String, String>()

    @Synchronized
    fun b(key: String, value: String) {
        values[key] = value
    }
}
