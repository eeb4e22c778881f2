/*
 * Builds a JSON object from the array a and then rewrites its "md" entry through a companion
 * helper. Creating an instance runs r_2() once.
 */
package com.ironsource.environment.f

import com.ironsource.mediationsdk.r_2
import org.json.JSONException
import org.json.JSONObject

class b {

    @JvmField
    val a: Array<String> = a_2.a()

    init {
        r_2()
    }

    @Deprecated("Use the new method getToken(context: Context)",
        level = DeprecationLevel.WARNING)
    @Throws(JSONException::class)
    fun a(): JSONObject {
        // The array a is set once at construction and is reused on every call.
        val tokenJson = r_2.a(a)
        return a(tokenJson)
    }

    companion object {
        // Replaces the "md" entry with its processed form when one is produced.
        @JvmStatic
        @Throws(JSONException::class)
        fun a(json: JSONObject): JSONObject {
            val mdJson = com.ironsource.environment.c.b.a(json.optJSONObject("md"))
            // If "md" is missing or is not an object, optJSONObject yields null, and a null from
            // the helper keeps the original value.
            if (mdJson != null) {
                json.put("md", mdJson)
            }
            return json
        }
    }
}
