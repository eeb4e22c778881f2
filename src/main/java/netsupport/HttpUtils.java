/*
 * Static helpers for the connection-level steps of a call: copying headers, streaming a body out,
 * reading a reply into a string, and closing without throwing. writeBody and readStream each close
 * the stream they use, so a caller cannot reuse it afterwards.
 */
package netsupport;

import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import io.privonor.core.net.HttpRequest;

/**
 * Connection helpers for NetworkClient: request headers, the request body, reading a stream.
 */
public final class HttpUtils {
    private HttpUtils() {
    }

    public static void applyHeaders(final HttpRequest request, final HttpURLConnection connection) {
        for (Map.Entry<String, String> header : request.headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
    }

    /** Writes the body, when there is one, as UTF-8. */
    public static void writeBody(final HttpRequest request, final HttpURLConnection connection) throws IOException {
        // Without a body, output is never enabled and nothing is written.
        if (request.body == null) {
            return;
        }
        // This must come before getOutputStream, which throws on a connection without output
        // enabled.
        connection.setDoOutput(true);
        OutputStream output = connection.getOutputStream();
        try {
            output.write(request.body.getBytes(StandardCharsets.UTF_8));
        } finally {
            // The stream is closed even when the write fails, and the write's IOException still
            // propagates.
            closeQuietly(output);
        }
    }

    /** Reads the whole stream as UTF-8; a null stream (no error body) gives null. */
    @Nullable
    public static String readStream(@Nullable final InputStream input) throws IOException {
        if (input == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Reads in 8 KB chunks, and the whole reply is held in memory before decoding.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            // Decoding happens once at the end, so a multi-byte character split across two chunks
            // still comes out whole.
            return bytes.toString("UTF-8");
        } finally {
            closeQuietly(input);
        }
    }

    public static void closeQuietly(@Nullable final Closeable closeable) {
        if (closeable != null) {
            try {
                // A close failure is dropped, so it never replaces an exception already leaving a
                // try block.
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
