// Stand-in for the Kochava tracker's session manager internals (com.kochava.tracker is not served):
// the profile with the session (its pause payload) and the session queue, the instance state with
// the context, and the data-point source payloads are filled from.
package com.kochava.tracker.session.internal

import android.content.Context
import com.kochava.tracker.payload.internal.PayloadApi

class SessionManager(@JvmField val a: Profile, @JvmField val b: InstanceState, @JvmField val d: Any?) {
    class Profile {
        private val session = Session()
        private val queue = mutableListOf<PayloadApi>()
        fun session() = session
        fun sessionQueue(): MutableList<PayloadApi> = queue
    }

    class Session {
        var pausePayload: PayloadApi? = null
    }

    class InstanceState(private val context: Context) {
        fun getContext() = context
    }
}
