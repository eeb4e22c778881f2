/*
 * Plain holders exposed as JVM fields with no logic; only b's Int and Long fields cannot be null.
 */
package unnamed

import java.net.URL

// A transport backend's HTTP request (URL, body, API key) and response (code, redirect URL, next
// request delay), as the redirect retry in v_2 reads them.
class `t1$b` {
    class a_2(@JvmField val a: URL?, @JvmField val b: Any?, @JvmField val c: String?)

    class b(@JvmField val a: Int, @JvmField val b: URL?, @JvmField val c: Long)
}
