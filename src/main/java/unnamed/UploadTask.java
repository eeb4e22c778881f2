/*
 * Holds an event upload's arguments until AdvertisingIdFetcher has an id; nothing is sent unless
 * onIdReady runs, and the id is never stored.
 */
package unnamed;

import android.app.Application;

import com.obvonia.sdk.code.AdvertisingIdFetcher;
import com.obvonia.sdk.code.RequestDispatcher;

import java.util.Map;

/**
 * Called by AdvertisingIdFetcher.prepare once the advertising id is known, then uploads the
 * event (headers are the channel pairs, url the tag, paramsJson the event id).
 */
public final class UploadTask implements AdvertisingIdFetcher.AdIdListener {
    public final Application app;
    public final Map<String, String> headers;
    public final String url;
    public final String paramsJson;
    public final Map<String, Object> params;

    public UploadTask(Application app, Map<String, String> headers, String url, String paramsJson, Map<String, Object> params) {
        this.app = app;
        this.headers = headers;
        this.url = url;
        this.paramsJson = paramsJson;
        this.params = params;
    }

    @Override
    public void onIdReady(String id) {
        // Arguments keep the constructor's order with the id appended; headers and params are the
        // very maps the caller passed in.
        RequestDispatcher.uploadWithContext(app, headers, url, paramsJson, params, id);
    }
}
