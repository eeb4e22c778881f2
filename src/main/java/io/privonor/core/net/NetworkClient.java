/*
 * Static HTTP helpers built on HttpURLConnection. openConnection builds the URL with encoded query
 * parameters and applies timeouts and caching. execute runs a request and reads the body, and
 * downloadFile streams the response into a file while reporting progress. Both catch exceptions
 * and return a -998 HttpResponse with a NetworkException, and both disconnect in a finally block.
 */
package io.privonor.core.net;

import android.util.Log;

import androidx.annotation.Nullable;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

import netsupport.HttpUtils;

public class NetworkClient {
    /*
     * Performs a Http request
     *
     * @param request Wrapper object to hold all the information for the http call
     * @return a "https" call result
     */
    public static HttpResponse execute(final HttpRequest request) throws IOException {
        // Stays null if openConnection throws or the https check fails, so finally has nothing to
        // disconnect in those cases.
        HttpURLConnection urlConnection = null;
        try {
            URLConnection connection = openConnection(request);
            // Plain http URLs get past openConnection but are rejected here unless the request
            // allows http. The IllegalStateException is caught below and returned with code -998.
            if (connection instanceof HttpsURLConnection || request.allowHttp) {
                urlConnection = (HttpURLConnection) connection;
            } else {
                throw new IllegalStateException("Only Https connection allowed or set allowHttp in the HttpRequest");
            }

            // Method, headers and body must be applied before connect(), because HttpURLConnection
            // rejects request changes once connected.
            urlConnection.setRequestMethod(request.method);
            HttpUtils.applyHeaders(request, urlConnection);

            HttpUtils.writeBody(request, urlConnection);

            urlConnection.connect();

            final int code = urlConnection.getResponseCode();
            // Any 2xx code counts as success. A 200 or 204 reads the body, while a 301 or 404 goes
            // to the error branch.
            final boolean success = (HttpURLConnection.HTTP_OK <= code && code < HttpURLConnection.HTTP_MULT_CHOICE);
            if (success) {
                String body = readBody(urlConnection);
                return new HttpResponse(code, body, null);
            } else {
                // Error responses carry no body; the text of the server's error stream goes into
                // the NetworkException instead.
                return new HttpResponse(code, null,
                        new NetworkException("Http Error", HttpUtils.readStream(urlConnection.getErrorStream()), code));
            }
        } catch (Exception e) {
            // Catches everything from the steps above, including the IllegalStateException and IO
            // failures, so callers always get a response object.
            return new HttpResponse(-998, null, new NetworkException("Exception", e));
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Downloads a file to the specified directory, each time the method is called new HttpUrlConnection is created
     *
     * @param httpRequest The request wrapper
     * @param directory   The directory to hold the file
     * @param fileName    the name of the file
     * @param progress    optional, will receive download progress
     * @return the response of the download
     */
    public static HttpResponse downloadFile(
            final HttpRequest httpRequest,
            final String directory,
            final String fileName,
            @Nullable final ProgressListener progress) throws IOException {
        HttpURLConnection urlConnection = null;
        InputStream input = null;
        OutputStream output = null;
        try {
            // Unless the request allows http, a non-https connection makes this cast throw
            // ClassCastException, which is caught and returned as -998.
            urlConnection = httpRequest.allowHttp ? (HttpURLConnection) openConnection(httpRequest)
                    : (HttpsURLConnection) openConnection(httpRequest);
            HttpUtils.applyHeaders(httpRequest, urlConnection);

            // Replaces the connect timeout that openConnection set from the request with a fixed
            // 1000 ms. The read timeout is kept.
            urlConnection.setConnectTimeout(1000);

            HttpUtils.writeBody(httpRequest, urlConnection);

            urlConnection.connect();
            int statusCode = urlConnection.getResponseCode();
            // Only exactly 200 counts as success here, so even 204 or 206 come back as errors and
            // no file is written.
            if (statusCode != 200) {
                return new HttpResponse(statusCode, null,
                        new NetworkException("Http Error", HttpUtils.readStream(urlConnection.getErrorStream()), statusCode));
            }

            File directoryFile = new File(directory);
            // If mkdirs cannot create the directory, the FileOutputStream below throws and the
            // download comes back as -998.
            if (!directoryFile.exists()) {
                directoryFile.mkdirs();
            }

            File newFile = new File(directoryFile, fileName);

            // Opening the stream truncates any existing file of the same name.
            output = new FileOutputStream(newFile);
            input = urlConnection.getInputStream();
            byte[] buffer = new byte[32768];
            int bytesRead;
            int bytes = 0;
            // getContentLength is -1 when the server sends no length, and listeners then receive
            // -1 as the total.
            int totalBytes = urlConnection.getContentLength();
            // Copies in chunks of up to 32 KB and reports the running byte count. A 100,000-byte
            // body read in full chunks reports 32768, 65536, 98304, then 100000.
            while ((bytesRead = input.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
                bytes += bytesRead;
                if (progress != null) {
                    progress.onProgress(bytes, totalBytes);
                }
            }
            // A final (total, total) call signals completion. It is skipped for an empty body and
            // reports (-1, -1) when the length is unknown.
            if (progress != null && bytes > 0) {
                progress.onProgress(totalBytes, totalBytes);
            }
            output.flush();

            return new HttpResponse(statusCode, null, null);
        } catch (Exception exception) {
            return new HttpResponse(-998, null,
                    new NetworkException("Exception", exception));
        } finally {
            HttpUtils.closeQuietly(input);
            HttpUtils.closeQuietly(output);
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

    }

    public static URLConnection openConnection(final HttpRequest request) throws IOException, NetworkException {
        // Only the prefix is checked, so both http and https URLs pass. A malformed remainder
        // fails later in new URL as an IOException.
        if (!request.url.startsWith("http")) {
            throw new NetworkException("There is no HOST for the provided url: " + request.url);
        }

        StringBuilder urlToUse = new StringBuilder();
        urlToUse.append(request.url);

        // The first parameter gets '?' and the rest get '&', so request.url should not already
        // contain a query string.
        if (request.params != null && !request.params.isEmpty()) {
            int index = 0;
            for (Map.Entry<String, String> entry : request.params.entrySet()) {
                try {
                    if (index == 0) {
                        urlToUse.append("?");
                    } else {
                        urlToUse.append("&");
                    }
                    // Only the value is URL-encoded and the key is appended as is; key q with
                    // value a b gives q=a+b.
                    urlToUse.append(String.format("%s=%s", entry.getKey(), URLEncoder.encode(entry.getValue(), "UTF-8")));

                    index++;
                } catch (UnsupportedEncodingException e) {
                    Log.e("PrivonorNetwork", "Unable to encode params");
                }
            }
        }
        URL encodedUrl = new URL(urlToUse.toString());
        // Wrapped with Firebase Performance instrumentation; instrument returns Object, hence the
        // cast.
        URLConnection urlConnection = (URLConnection) FirebasePerfUrlConnection.instrument(encodedUrl.openConnection());
        urlConnection.setConnectTimeout(request.connectTimeout);
        urlConnection.setReadTimeout(request.readTimeout);
        urlConnection.setDoInput(true);

        urlConnection.setUseCaches(request.useCaches);

        return urlConnection;
    }

    public static String readBody(final HttpURLConnection connection) throws IOException {
        String body;
        // Decompresses only when the Content-Encoding header is exactly gzip; any other value is
        // read as is.
        if ("gzip".equals(connection.getContentEncoding())) {
            body = HttpUtils.readStream(new GZIPInputStream(connection.getInputStream()));
        } else {
            body = HttpUtils.readStream(connection.getInputStream());
        }
        return body;
    }
}
