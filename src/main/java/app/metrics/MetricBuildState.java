/*
 * Immutable holder that pairs a performance-metric builder with the application process state it
 * belongs to, with both marked non-null.
 */
package app.metrics;

import androidx.annotation.NonNull;

import com.google.firebase.perf.v1.ApplicationProcessState;
import com.google.firebase.perf.v1.PerfMetric;

public final class MetricBuildState {
    public final PerfMetric.Builder metricBuilder;
    public final ApplicationProcessState processState;

    public MetricBuildState(@NonNull PerfMetric.Builder metricBuilder, @NonNull ApplicationProcessState processState) {
        this.metricBuilder = metricBuilder;
        this.processState = processState;
    }
}
