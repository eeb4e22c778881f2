/*
 * In its init block, g sets x, u and y and then calls e(). Each override either does nothing or
 * returns a fixed value.
 */
package com.ironsource.mediationsdk.a

object g : b() {
    init {
        x = "outcome"
        u = 0
        y = "PXL"
        e()
    }
    override fun a(list: ArrayList<c>?) {}

    override fun b() {}
    override fun d(x: c?): Boolean { return true }
    override fun g(x: c?): Boolean { return false}
    override fun c(x: c?): Boolean { return false }
    override fun e(x: c?): Int { return 1}
    override fun f(x: c?): Boolean { return false }
    override fun d(rewardPercentage: Int): String { return ""}
}
