/*
 * Builds authorised OkHttp requests for the verification server and runs each one on its own
 * background thread, posting the results to the main thread through one Handler. One shared
 * handler object carries the credentials, which every getInstance call overwrites, and a lazily
 * built OkHttpClient serves all calls. The verification upload streams its JSON through
 * ProgressRequestBody, whose callback postProgress forwards percentages to the verification
 * screen. failureText maps connection failures to the texts listeners receive, and the crash
 * report path blocks its caller for a bounded time so a dying process can still send it.
 */
package com.solvania.sdk.cloud;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;

import com.solvania.sdk.Singelton.SingeltonInterface;
import com.solvania.sdk.activities.ShuftiVerifyActivity;
import com.solvania.sdk.listeners.NetworkListener;
import com.solvania.sdk.listeners.ReferenceResponseListener;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's HTTP client. All calls go to the verification server at the base URL, which the
 * "solvania.baseUrl" setting (a system property) replaces:
 * <ul>
 *     <li>POST {base} with the request JSON: starts a verification; the answer is the
 *     verification response (reference, event, error, verification_url, ...).</li>
 *     <li>POST {base}status with {"reference"}: the status of an earlier verification.</li>
 *     <li>POST {base}sdk/crash with a crash report.</li>
 * </ul>
 * Requests carry Basic auth from client id and secret key, or a Bearer access token when there is
 * one. Work runs on a background thread; listeners are called on the main thread.
 */
public class HttpConnectionHandler {
    /**
     * The property is read on every request through baseUrl, so setting it later still redirects
     * the calls that follow.
     */
    public static final String BASE_URL_SETTING = "solvania.baseUrl";
    public static final String DEFAULT_BASE_URL = "https://api.verifier.example/";
    private static final String LOG_TAG = "HttpConnectionHandler";
    /**
     * Content type of every body sent here; ProgressRequestBody reports it too.
     */
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private static HttpConnectionHandler instance;
    /**
     * Built on first use by client() and shared by all requests, so connections are pooled.
     */
    private static OkHttpClient client;

    public String clientId;
    public String secretKey;
    public String accessToken;
    public boolean asyncMode;
    /**
     * Bound to the main looper, so every listener call and UI update posted through it runs on the
     * UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HttpConnectionHandler() {
    }

    /**
     * Same as the four-argument form with asyncMode off, so upload progress is shown unless a web
     * view request is running.
     */
    public static HttpConnectionHandler getInstance(String clientId, String secretKey, String accessToken) {
        return getInstance(clientId, secretKey, accessToken, false);
    }

    /**
     * The one handler, set to the given credentials. asyncMode: the server answers as soon as it
     * took the request, so no upload progress is shown.
     */
    public static synchronized HttpConnectionHandler getInstance(String clientId, String secretKey, String accessToken, boolean asyncMode) {
        if (instance == null) {
            instance = new HttpConnectionHandler();
        }
        // Overwrites any earlier credentials, even with null; authorised() reads these fields when
        // each request is built, so the latest caller's values apply to all later requests.
        instance.clientId = clientId;
        instance.secretKey = secretKey;
        instance.accessToken = accessToken;
        instance.asyncMode = asyncMode;
        return instance;
    }

    /** The base URL with a trailing slash. */
    public static String baseUrl() {
        String url = System.getProperty(BASE_URL_SETTING, DEFAULT_BASE_URL);
        // Adds the slash that the path suffixes rely on: a setting ending in "v1" becomes "v1/",
        // so the status call goes to "v1/status" rather than "v1status".
        return url.endsWith("/") ? url : url + "/";
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            // Long write and read timeouts give large bodies time to upload and the server time to
            // answer, before the call fails with SocketTimeoutException.
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /** True when the device has a connected network. */
    public static boolean networkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        // Any failure of the connectivity lookup counts as offline, so callers get false instead
        // of an exception.
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return false;
            }
            NetworkInfo info = manager.getActiveNetworkInfo();
            // A network that exists but is still connecting counts as unavailable.
            return info != null && info.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private Request.Builder authorised(String url) {
        Request.Builder builder = new Request.Builder().url(url).header("Accept", "application/json");
        // A non-empty access token takes precedence over the client credentials; an empty string
        // falls back to Basic auth.
        if (accessToken != null && !accessToken.isEmpty()) {
            builder.header("Authorization", "Bearer " + accessToken);
        } else {
            // Null parts become empty, so clientId "abc" with no secret key is encoded as "abc:".
            // NO_WRAP keeps the base64 on one line, as a header value needs.
            String credentials = (clientId == null ? "" : clientId) + ":" + (secretKey == null ? "" : secretKey);
            builder.header("Authorization", "Basic "
                    + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        }
        return builder;
    }

    /** The listener's error text for a failed call: no connection, timeout, or "" for anything else. */
    private static String failureText(IOException e) {
        // These strings reach listeners unchanged, through errorResponse or the status error
        // field.
        if (e instanceof SocketTimeoutException) {
            return "timeout";
        }
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return "Internet Connection Failed";
        }
        return "";
    }

    /**
     * Sends a verification request. Returns false, without sending, when there is no network;
     * otherwise the answer goes to listener: a 2xx body to successResponse, any other body to
     * errorResponse, and "Internet Connection Failed", "timeout" or "" when no answer came. In the
     * native flow the upload progress is shown on the verification screen.
     */
    public boolean executeVerificationRequest(final JSONObject json, Context context, final NetworkListener listener) {
        // Nothing is queued offline; the caller must handle the false result itself.
        if (!networkAvailable(context)) {
            return false;
        }
        // Decided once, before the thread starts, from the mode and the shared state at call time.
        final boolean showProgress = !asyncMode && !SingeltonInterface.data.isWebViewRequest();
        // Serialized up front, so the body length is known and progress can be computed against
        // it.
        final byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        final Request request = authorised(baseUrl())
                .post(new ProgressRequestBody(body, showProgress ? this::postProgress : null))
                .build();
        // execute() blocks, so the call runs on its own thread and never on the caller's.
        new Thread(() -> {
            try (Response response = client().newCall(request).execute()) {
                ResponseBody responseBody = response.body();
                // The body is read inside the try because closing the response ends it; the
                // resulting string can then go to the main thread.
                final String text = responseBody != null ? responseBody.string() : "";
                if (showProgress) {
                    // The main handler runs posts in order, and this one is posted before the
                    // listener's, so changeTextViews(false) always runs before the listener sees
                    // the answer. The null check skips it once the screen is gone.
                    mainHandler.post(() -> {
                        if (ShuftiVerifyActivity.getInstance() != null) {
                            ShuftiVerifyActivity.changeTextViews(false);
                        }
                    });
                }
                // Any 2xx code counts as success; the body of any other code, such as a 400 with
                // an error JSON, goes to errorResponse as it is.
                if (response.isSuccessful()) {
                    mainHandler.post(() -> listener.successResponse(text));
                } else {
                    mainHandler.post(() -> listener.errorResponse(text));
                }
            } catch (IOException e) {
                Log.e(LOG_TAG, "verification request failed", e);
                final String text = failureText(e);
                mainHandler.post(() -> listener.errorResponse(text));
            }
        }, "solvania-verification").start();
        return true;
    }

    /**
     * Called from the writing thread inside ProgressRequestBody, so it hops to the main thread;
     * the null check skips updates once the screen is gone.
     */
    private void postProgress(final int percent) {
        mainHandler.post(() -> {
            if (ShuftiVerifyActivity.getInstance() != null) {
                ShuftiVerifyActivity.setUploadingProgress(percent);
            }
        });
    }

    /**
     * Asks for the status of the verification with this reference. Returns false, without asking,
     * when there is no network; otherwise the status body goes to listener. When no answer comes,
     * listener gets a status with an empty event and the reason as error.
     */
    public boolean getRequestStatus(Context context, final String reference, final ReferenceResponseListener listener) {
        if (!networkAvailable(context)) {
            return false;
        }
        // A JSONException here is only printed and does not stop the request; the body is sent as
        // built so far.
        JSONObject json = new JSONObject();
        try {
            json.put("reference", reference);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Request request = authorised(baseUrl() + "status")
                .post(RequestBody.create(json.toString(), JSON))
                .build();
        new Thread(() -> {
            String text;
            // The body goes to the listener whatever the HTTP status; only a missing answer is
            // replaced below.
            try (Response response = client().newCall(request).execute()) {
                ResponseBody responseBody = response.body();
                text = responseBody != null ? responseBody.string() : "";
            } catch (IOException e) {
                Log.e(LOG_TAG, "status request failed", e);
                // A made-up status shaped like a server answer: a timeout gives {"reference": ...,
                // "event": "", "error": "timeout"}, and an unrecognised failure gets "Error
                // Occurred" instead of an empty error.
                JSONObject failed = new JSONObject();
                try {
                    failed.put("reference", reference);
                    failed.put("event", "");
                    failed.put("error", failureText(e).isEmpty() ? "Error Occurred" : failureText(e));
                } catch (JSONException ignored) {
                }
                text = failed.toString();
            }
            // Copied into an effectively final local so the lambda can capture it.
            final String result = text;
            mainHandler.post(() -> listener.onReceiveRequestStatus(result));
        }, "solvania-status").start();
        return true;
    }

    /**
     * Reports an uncaught exception. It is called from the crash handler, so it waits (at most a
     * few seconds) for the report to leave.
     */
    public void sendStacktraceReport(Context context, String threadName, Throwable exception, String message,
                                     String deviceInformation, String time, String libVersion, String type,
                                     String stacktrace, JSONObject config, JSONObject request) {
        // org.json drops a key whose value is null, so a missing exception or client id leaves
        // that field out of the report.
        JSONObject report = new JSONObject();
        try {
            report.put("client_id", clientId);
            report.put("thread", threadName);
            report.put("exception", exception != null ? exception.getClass().getName() : null);
            report.put("message", message);
            report.put("device_info", deviceInformation);
            report.put("time", time);
            report.put("sdk_version", libVersion);
            report.put("type", type);
            report.put("stacktrace", stacktrace);
            report.put("config", config);
            // Only the reference is taken from the request, so its other fields stay out of the
            // report; optString gives "" when there is none.
            report.put("reference", request != null ? request.optString("reference", "") : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Request httpRequest = authorised(baseUrl() + "sdk/crash")
                .post(RequestBody.create(report.toString(), JSON))
                .build();
        // Sent on a separate thread because the caller may be the crashing main thread, where
        // Android does not allow network calls.
        Thread sender = new Thread(() -> {
            try (Response ignored = client().newCall(httpRequest).execute()) {
                Log.i(LOG_TAG, "crash report sent");
            } catch (IOException e) {
                Log.e(LOG_TAG, "crash report failed", e);
            }
        }, "solvania-crash-report");
        sender.start();
        try {
            // Waits at most 5000 ms, so a slow or unreachable server cannot hold up the dying
            // process; the report may still be in flight when this returns.
            sender.join(5000);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the crash handler can still see it.
            Thread.currentThread().interrupt();
        }
    }

    /** Reports upload progress in percent. */
    interface ProgressCallback {
        /**
         * Receives 0 to 100; ProgressRequestBody calls it only when the whole percent changes.
         */
        void onProgress(int percent);
    }

    /** A JSON body that reports how much of it was written. */
    static final class ProgressRequestBody extends RequestBody {
        /**
         * Write size per step; each step flushes and may report one progress update.
         */
        private static final int CHUNK = 8192;
        private final byte[] body;
        private final ProgressCallback callback;

        /**
         * A null callback sends the body without progress reports.
         */
        ProgressRequestBody(byte[] body, ProgressCallback callback) {
            this.body = body;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return JSON;
        }

        @Override
        public long contentLength() {
            return body.length;
        }

        @Override
        public void writeTo(@NonNull BufferedSink sink) throws IOException {
            // Starts below any real percent, so the first chunk always reports; being local, it
            // also starts over if OkHttp writes the body again.
            int lastPercent = -1;
            // Example: a 20000 byte body is written as 8192, 8192 and 3616 bytes and reports 40,
            // 81 and 100 percent. An empty body writes nothing and reports nothing, so there is no
            // division by zero.
            for (int offset = 0; offset < body.length; offset += CHUNK) {
                int count = Math.min(CHUNK, body.length - offset);
                sink.write(body, offset, count);
                // Flushing each chunk makes progress follow the bytes handed to the connection
                // rather than the bytes buffered in the sink.
                sink.flush();
                // The long product avoids int overflow, which would begin with bodies above about
                // 21 MB, where offset times 100 passes Integer.MAX_VALUE.
                int percent = (int) (((long) (offset + count) * 100) / body.length);
                // On large bodies several chunks fall in the same whole percent, and only the
                // first of them is reported.
                if (callback != null && percent != lastPercent) {
                    lastPercent = percent;
                    callback.onProgress(percent);
                }
            }
        }
    }
}
