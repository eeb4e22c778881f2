// Stand-in for the OkSpin SDK's JS bridge (not served): results posted back to the page are kept in
// memory, in order.
package com.spin.ok.gp.web

import org.json.JSONObject

open class BaseJsInterface {
    val posted = mutableListOf<Pair<String?, JSONObject?>>()

    @Synchronized
    fun post(name: String?, json: JSONObject?) {
        posted.add(name to json)
    }
}
