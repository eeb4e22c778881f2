// Stand-in for an internal IronSource class (not served; obfuscated): the token's keys.
package com.ironsource.environment.f

object a_2 {
    @JvmStatic
    fun a(): Array<String> = arrayOf("md")
}
