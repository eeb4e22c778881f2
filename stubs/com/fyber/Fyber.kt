// Stand-in for the Fyber offerwall SDK's start (com.fyber.Fyber, not served): app id, user id and
// security token, started once.
package com.fyber

import android.app.Activity

class Fyber private constructor(private val appId: String) {
    private var userId: String? = null
    private var securityToken: String? = null

    fun withUserId(userId: String): Fyber = apply { this.userId = userId }

    fun withSecurityToken(token: String): Fyber = apply { securityToken = token }

    fun start(): Fyber = apply { started = this }

    companion object {
        /** The settings of the last start(); null until then. */
        internal var started: Fyber? = null

        @JvmStatic
        fun with(appId: String, activity: Activity): Fyber = Fyber(appId)
    }
}
