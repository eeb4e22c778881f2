/*
 * A subclass chooses the threads and calls enqueue, send, onStart and onStop. schedule does the
 * actual work for one request, in this order: open builds the URL and body and writes them,
 * SignedResponse checks the answer, and then the request's listener hears about success or
 * failure. Failed cacheable requests are kept in queue. resendCached later moves them back through
 * enqueue, so the subclass sends them again.
 */
package TR.net;

import TR.core.Sdk;
import TR.http.HttpResponse;
import TR.rentarex.Request2;
import TR.rentarex.RequestMethod;
import TR.util.Log2;
import TR.welrolor.RequestQueue;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends requests to the SDK's base URL, with the API token in the X-Api-Token header, and checks
 * the signed answer. A request whose send fails is
 * kept in the "TR Event Requests Key" queue; the queue is sent again after the next send that
 * succeeds, getRetryIntervalMillis() later.
 */
public abstract class BaseSender {

    public Context context;
    public final RequestQueue queue = new RequestQueue("TR Event Requests Key");

    public abstract void onStart();

    public abstract void send(Request2 request);

    public abstract void enqueue(Request2 request);

    public abstract void onStop();

    public abstract void onSent(Request2 request);

    public abstract int getRetryIntervalMillis();

    /** Sends request on the calling thread and reports the answer to its listener. */
    public void schedule(Request2 request) {
        // A skipped request gets no callback on its listener at all.
        if (request.shouldSkip()) {
            Log2.debug("Skipping request - " + request.getName());
            return;
        }
        SignedResponse response = null;
        Throwable error;
        try {
            // Any IOException, from open or while reading the answer, leaves response null and
            // makes that exception the error passed to onFailure.
            response = new SignedResponse(request, new HttpResponse(open(request)));
            // Built ahead of time, for the case where the answer arrives but is not valid.
            error = new HttpException(response);
        } catch (IOException e) {
            error = e;
        }
        EventListener listener = request.listener;
        // Only a valid signed answer counts as success; a 2xx answer that fails the check goes to
        // the failure branch.
        if (response != null && response.valid) {
            // Takes the request out of the queue in case it was cached by an earlier failure;
            // Request2 equality matches on class, path and method.
            queue.remove(request);
            if (listener != null) {
                listener.onSuccess(request, response.json);
            }
            // Runs on the same thread after the listener, so this call also takes the retry sleep.
            resendCached();
        } else {
            // A cacheable request that fails is kept, and it is sent again after the next success.
            if (request.isCacheable()) {
                queue.add(request);
            }
            if (listener != null) {
                listener.onFailure(request, error);
            }
        }
    }

    public void resendCached() {
        // A copy is taken because entries are removed from the queue during the loop.
        ArrayList<Request2> cached = new ArrayList<>(queue.getAll());
        if (cached.isEmpty()) {
            return;
        }
        try {
            // Sleeps the calling thread; an interrupt gives up this resend and leaves the queue as
            // it was.
            Thread.sleep(getRetryIntervalMillis());
        } catch (InterruptedException e) {
            return;
        }
        for (Request2 request : cached) {
            // Each request leaves the queue before it is enqueued again; if it fails again,
            // schedule adds it back.
            queue.remove(request);
            enqueue(request);
        }
    }

    public HttpURLConnection open(Request2 request) throws IOException {
        Map<String, Object> params = request.getParams();
        Uri.Builder url = Uri.parse(Sdk.getInstance().getBaseUrl() + request.path).buildUpon();
        boolean get = request.method == RequestMethod.TRRequestHTTPTypeGET;
        if (get) {
            // A GET carries its parameters in the query string, and null values are left out.
            for (Map.Entry<String, Object> param : params.entrySet()) {
                if (param.getValue() != null) {
                    url.appendQueryParameter(param.getKey(), String.valueOf(param.getValue()));
                }
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.build().toString()).openConnection();
        // Connect waits at most 10 s and read at most 30 s; a timeout is an IOException, so it
        // ends in onFailure.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(30000);
        connection.setRequestProperty("X-Api-Token", Sdk.getInstance().getApiToken());
        // Every method other than GET is sent as POST, with the parameters as a UTF-8 JSON body.
        if (!get) {
            byte[] body = new JSONObject(params).toString().getBytes(StandardCharsets.UTF_8);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Writing the body sends the request; SignedResponse reads the answer from this
            // connection later.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        return connection;
    }
}
