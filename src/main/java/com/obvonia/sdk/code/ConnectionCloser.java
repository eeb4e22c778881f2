/*
 * Disconnects an HttpURLConnection, ignoring null and logging any exception instead of throwing
 * it.
 */
package com.obvonia.sdk.code;

import java.net.HttpURLConnection;

public final class ConnectionCloser {
    public static void closeQuietly(HttpURLConnection conn) {
        if (conn == null) return;
        try {
            conn.disconnect();
        } catch (Exception e) {
            DebugLog.logThrowable(e);
        }
    }
}
