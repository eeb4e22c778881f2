// Stand-in for TapResearch's internal event screen (com.tapr is not served; obfuscated member):
// e() hands an event to the screen's handler, where the screen would show it.
package com.tapr.internal.activities.event

import android.os.Handler

class EventActivity {
    val events = mutableListOf<String>()

    companion object {
        @JvmStatic
        fun e(activity: EventActivity, event: String, handler: Handler) {
            handler.post { activity.events.add(event) }
        }
    }
}
