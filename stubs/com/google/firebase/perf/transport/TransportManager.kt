// Stand-in for Firebase Performance's TransportManager (firebase-perf is not served): c() builds the
// metric and keeps it, with its process state, in memory; nothing is sent.
package com.google.firebase.perf.transport

import com.google.firebase.perf.v1.ApplicationProcessState
import com.google.firebase.perf.v1.PerfMetric

class TransportManager {
    val sent = mutableListOf<Pair<PerfMetric, ApplicationProcessState?>>()

    @Synchronized
    fun c(builder: PerfMetric.Builder, state: ApplicationProcessState?) {
        sent.add(builder.build() to state)
    }
}
