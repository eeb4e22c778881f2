// Stand-in for Firebase Performance (com.google.firebase:firebase-perf, not served): instrument()
// would wrap the connection to time it; with no Performance backend it hands it back as it is.
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) {
        return connection;
    }
}
