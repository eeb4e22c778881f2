/*
 * Holds an init request's arguments until AdvertisingIdFetcher has an id; the constructor only
 * stores references, so nothing is sent unless onIdReady runs.
 */
package unnamed;

import android.app.Application;

import com.obvonia.sdk.code.AdvertisingIdFetcher;
import com.obvonia.sdk.code.EventTracker;
import com.obvonia.sdk.code.RequestDispatcher;

import java.util.Map;

/**
 * Called by AdvertisingIdFetcher.prepare once the advertising id is known, then sends the init
 * request.
 */
public final class SendTask implements AdvertisingIdFetcher.AdIdListener {
    public final Application app;
    public final String url;
    public final String body;
    public final Map<String, Object> attachments;
    public final EventTracker.EventSink eventSink;

    public SendTask(Application app, String url, String body, Map<String, Object> attachments, EventTracker.EventSink eventSink) {
        this.app = app;
        this.url = url;
        this.body = body;
        this.attachments = attachments;
        this.eventSink = eventSink;
    }

    @Override
    public void onIdReady(String id) {
        // Fields go on in declared order with the id last, passed as received; the id itself is
        // never stored on the task.
        RequestDispatcher.sendWithContext(app, url, body, attachments, eventSink, id);
    }
}
