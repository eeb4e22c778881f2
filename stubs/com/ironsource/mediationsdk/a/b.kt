// Stand-in for IronSource's internal event-manager base and its event (not served; obfuscated
// names): the fields and hooks g sets and overrides.
package com.ironsource.mediationsdk.a

class c

abstract class b {
    var x: String = ""
    var u: Int = 0
    var y: String = ""

    open fun e() = Unit
    abstract fun a(list: ArrayList<c>?)
    abstract fun b()
    abstract fun d(x: c?): Boolean
    abstract fun g(x: c?): Boolean
    abstract fun c(x: c?): Boolean
    abstract fun e(x: c?): Int
    abstract fun f(x: c?): Boolean
    abstract fun d(rewardPercentage: Int): String
}
