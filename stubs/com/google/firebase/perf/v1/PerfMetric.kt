// Stand-in for Firebase Performance's v1 protos (firebase-perf is not served): a metric holding one
// network request or gauge metric, its builder, and the process states.
package com.google.firebase.perf.v1

class NetworkRequestMetric
class GaugeMetric

enum class ApplicationProcessState { APPLICATION_PROCESS_STATE_UNKNOWN, FOREGROUND, BACKGROUND, FOREGROUND_BACKGROUND }

class PerfMetric private constructor(val networkRequestMetric: NetworkRequestMetric?, val gaugeMetric: GaugeMetric?) {
    class Builder {
        private var network: NetworkRequestMetric? = null
        private var gauge: GaugeMetric? = null
        fun setNetworkRequestMetric(metric: NetworkRequestMetric) = apply { network = metric }
        fun setGaugeMetric(metric: GaugeMetric) = apply { gauge = metric }
        fun build() = PerfMetric(network, gauge)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
