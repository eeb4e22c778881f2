// Stand-in for IronSource's offerwall adapter config (com.ironsource.adapters.supersonicads.SupersonicConfig, not served):
// holds the client-side-callbacks switch.
package com.ironsource.adapters.supersonicads

class SupersonicConfig private constructor() {
    private var clientSideCallbacks = false

    /**
     * The switch is only stored in this stub; no offerwall callback depends on it, unlike
     * IronSource, where it decides how credits reach the app.
     */
    fun setClientSideCallbacks(enabled: Boolean) {
        clientSideCallbacks = enabled
    }

    companion object {
        private val config = SupersonicConfig()

        @JvmStatic
        fun getConfigObj(): SupersonicConfig = config
    }
}
