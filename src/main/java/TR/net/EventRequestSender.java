/*
 * Routes event requests through a single-threaded RequestExecutor. enqueue and retry hand a
 * request to the executor, whose worker thread calls back into send, which passes the request to
 * schedule. Building an instance first clears the stored event request queue and registers itself
 * as the executor's listener.
 */
package TR.net;

import TR.welrolor.RequestQueue;
import TR.rentarex.Request2;

import android.content.Context;

import java.util.concurrent.TimeUnit;

public class EventRequestSender extends BaseSender implements RequestExecutor.RequestListener {

    public final RequestExecutor executor = new RequestExecutor();

    public EventRequestSender() {
        new RequestQueue("TR Event Requests Key").clear();
        executor.setListener(this);
    }

    public EventRequestSender(Context context) {
        this();
        this.context = context;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void send(Request2 request) {
        schedule(request);
    }

    @Override
    public void enqueue(Request2 request) {
        executor.dispatch(request);
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onSent(Request2 event) {
    }

    public void onSendFailed(Request2 event) {
    }

    /**
     * The interval reported here is one second, returned as 1000 milliseconds.
     */
    @Override
    public int getRetryIntervalMillis() {
        return (int) TimeUnit.SECONDS.toMillis(1);
    }

    public void retry(Request2 request) {
        enqueue(request);
    }
}
