// Stand-ins for internal IronSource classes (com.ironsource is not served; obfuscated names) that
// environment.f.b and mediationsdk.a.g need: the token builder (one entry per key), the token keys,
// the metadata step (passes the metadata on as it is), and the event-manager base.
package com.ironsource.mediationsdk

import org.json.JSONObject

class r_2 {
    companion object {
        @JvmStatic
        fun a(keys: Array<String>): JSONObject = JSONObject().apply { keys.forEach { put(it, JSONObject.NULL) } }
    }
}
