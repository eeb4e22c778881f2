/*
 * Sends HTTP POST requests and returns the status and body. openConnection applies a 10 s connect
 * timeout and a 30 s read timeout, using normal proxy selection when AOA.isDebug() is true and no
 * proxy otherwise. post adds the headers, writes any body, records the status, and keeps the body
 * only for status 200. Its finally block always hands the connection to ConnectionCloser, whatever
 * the outcome.
 */
package com.obvonia.sdk.code;

import android.text.TextUtils;

import com.obvonia.sdk.AOA;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

public final class HttpUtil {
    /**
     * On an IOException from getInputStream, such as an error status, the error stream is read
     * instead; an error status with no body gives an empty array. The buffer is presized to the
     * content length, or to 10240 when the length is unknown (-1).
     */
    public static byte[] readResponseBody(HttpURLConnection conn) throws IOException {
        InputStream in;
        int length = conn.getContentLength();
        try {
            in = conn.getInputStream();
        } catch (IOException e) {
            in = conn.getErrorStream();
        }
        if (in == null) {
            return new byte[0];
        }
        // The length is only a sizing hint, because the stream grows as needed; for example,
        // Content-Length 512 presizes to 512 bytes and an unknown length to 10240.
        ByteArrayOutputStream bout = new ByteArrayOutputStream(length == -1 ? 10240 : length);
        byte[] buffer = new byte[8192];
        while (true) {
            int n = in.read(buffer);
            if (n == -1) {
                break;
            }
            bout.write(buffer, 0, n);
        }
        bout.flush();
        bout.close();
        return bout.toByteArray();
    }

    public static ByteBlock post(String url, Map<String, String> headers, byte[] body) {
        HttpURLConnection conn = null;
        ByteBlock result;
        // A null or empty URL returns null before any connection opens; callers must also expect
        // null after any exception below.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            conn = openConnection(url);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setInstanceFollowRedirects(false);
            // A null header map throws here, and the catch below turns that into a null result.
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                conn.addRequestProperty(entry.getKey(), entry.getValue());
            }
            // Output is enabled only for a non-empty body, so a null or zero-length body sends a
            // POST with no request body.
            if (body != null && body.length > 0) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.flush();
                out.close();
            }
            result = new ByteBlock();
            // length holds the HTTP status code, not a byte count.
            result.length = conn.getResponseCode();
            HeaderFlattener.flatten(conn.getHeaderFields());
            if (result.length == 200) {
                result.data = readResponseBody(conn);
            } else {
                // For any status other than 200, data stays unset, though the body is still read
                // through before the connection closes.
                new String(readResponseBody(conn));
            }
        } catch (Exception e) {
            // Timeouts, connection failures and stream errors all end here; finally still closes
            // the connection before null is returned.
            return null;
        } finally {
            ConnectionCloser.closeQuietly(conn);
        }
        return result;
    }

    public static HttpURLConnection openConnection(String urlString) throws IOException {
        URL url = new URL(urlString);
        // The connection is wrapped by the performance-monitoring instrumentation before it is
        // cast back to HttpURLConnection.
        HttpURLConnection conn = (HttpURLConnection) (URLConnection) FirebasePerfUrlConnection.instrument(AOA.isDebug()
                ? url.openConnection() : url.openConnection(Proxy.NO_PROXY));
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(30000);
        return conn;
    }
}
