// Stand-in for the OkSpin SDK's facade (com.spin.ok.gp.OkSpin, not served): init, user id, and the GSpace
// placement OkSpinSDK opens. No server is reached: a placement is ready once the SDK is initialised, and
// opening it reports it opened, then closed.
package com.spin.ok.gp

import com.spin.ok.gp.utils.Error

object OkSpin {
    private var listener: SpinListener? = null
    private var appKey: String? = null
    private var userId: String? = null

    /**
     * The flag is ignored in this stub, so no debug logging is switched on.
     */
    @JvmStatic
    fun debug(enabled: Boolean) = Unit

    @JvmStatic
    fun setListener(listener: SpinListener) {
        this.listener = listener
    }

    @JvmStatic
    fun isInit(): Boolean = appKey != null

    /**
     * Success or failure is reported synchronously, before initSDK returns, and only a blank key
     * fails.
     */
    @JvmStatic
    fun initSDK(key: String) {
        if (key.isBlank()) {
            listener?.onInitFailed(Error(1, "empty app key"))
            return
        }
        appKey = key
        listener?.onInitSuccess()
    }

    @JvmStatic
    fun setUserId(userId: String) {
        this.userId = userId
    }

    @JvmStatic
    fun isGSpaceReady(placement: String): Boolean = isInit()

    @JvmStatic
    fun openGSpace(placement: String) {
        val l = listener ?: return
        if (!isGSpaceReady(placement)) {
            l.onGSpaceOpenFailed(placement, Error(2, "not initialised"))
            return
        }
        l.onGSpaceOpen(placement)
        l.onGSpaceClose(placement)
    }

    /** A publisher task's notify result; reported by the SDK's internals (code.u2bbu2bcu2c8). */
    interface PubTaskNotifyCallback {
        fun onNotifyFailed(taskId: String?, err: Error?)
    }

    /** A payout query's result. */
    interface PayoutCallback {
        fun onPayout(amount: Int)
    }

    interface SpinListener {
        fun onInitSuccess()
        fun onInitFailed(err: Error?)
        fun onOfferWallOpen(placement: String?)
        fun onOfferWallOpenFailed(placement: String?, err: Error?)
        fun onOfferWallClose(placement: String?)
        fun onIconLoadFailed(placement: String?, err: Error?)
        fun onIconReady(placement: String?)
        fun onIconShowFailed(placement: String?, err: Error?)
        fun onIconClick(placement: String?)
        fun onUserInteraction(placement: String?, interaction: String?)
        fun onGSpaceOpenFailed(placement: String?, err: Error?)
        fun onGSpaceOpen(placement: String?)
        fun onInteractiveOpen(placement: String?)
        fun onInteractiveOpenFailed(placement: String?, err: Error?)
        fun onInteractiveClose(placement: String?)
        fun onGSpaceClose(placement: String?)
    }
}
