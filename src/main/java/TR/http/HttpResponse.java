/*
 * Reads the status and body of a connection that BaseSender.open has already set up and written.
 */
package TR.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/** The HTTP answer of one request: wraps the connection the request was written to. */
public class HttpResponse {

    public final HttpURLConnection connection;

    public HttpResponse(HttpURLConnection connection) {
        this.connection = connection;
    }

    public String readBody(String charset) throws IOException {
        // A non-2xx answer is read from the error stream; when the connection has none, the body
        // is null.
        InputStream in = isSuccessful() ? connection.getInputStream() : connection.getErrorStream();
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until the stream ends, then decodes all bytes at once
            // with the given charset, so a multi-byte character split across chunks stays whole.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(charset);
        } finally {
            in.close();
        }
    }

    public boolean isSuccessful() throws IOException {
        int code = connection.getResponseCode();
        // 200 and 204 count as success; 304 and 404 do not.
        return code >= 200 && code < 300;
    }

    public Map<String, List<String>> getHeaders() {
        return connection.getHeaderFields();
    }

    public int getStatusCode() throws IOException {
        return connection.getResponseCode();
    }
}
