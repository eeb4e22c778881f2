/*
 * Holds a name, a provider of transport factories and a mutable slot for a performance-metric
 * transport, plus one logger shared by all instances.
 */
package app.metrics;

import com.google.android.datatransport.Transport;
import com.google.android.datatransport.TransportFactory;
import com.google.firebase.inject.Provider;
import com.google.firebase.perf.logging.AndroidLogger;
import com.google.firebase.perf.v1.PerfMetric;

public final class TransportHolder {
    public static final AndroidLogger logger = AndroidLogger.getInstance();
    public final String name;
    public final Provider<TransportFactory> transportFactory;
    /**
     * The constructor does not set this, so it is null until assigned.
     */
    public Transport<PerfMetric> transport;

    public TransportHolder(Provider<TransportFactory> transportFactory, String name) {
        this.name = name;
        this.transportFactory = transportFactory;
    }
}
