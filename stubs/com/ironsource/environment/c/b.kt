// Stand-in for an internal IronSource class (not served; obfuscated): the metadata step, which
// passes the metadata on as it is.
package com.ironsource.environment.c

import org.json.JSONObject

object b {
    @JvmStatic
    fun a(md: JSONObject?): JSONObject? = md
}
