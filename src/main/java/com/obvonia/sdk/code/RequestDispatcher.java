/*
 * Schedules network requests so that each first obtains the advertising id, then hands control to
 * a task object that acts as the id listener. The upload and init routes run on the shared
 * TaskExecutor pool, and the context routes go through ContextTaskRunner to RequestSender.
 * sendRequest runs on the calling thread.
 */
package com.obvonia.sdk.code;

import android.app.Application;
import android.content.Context;

import java.util.Map;

import unnamed.InitTask;
import unnamed.SendTask;
import unnamed.UploadTask;

public final class RequestDispatcher {
    public static void dispatchOnExecutor(Map<String, String> headers, String url, String paramsJson, Map<String, Object> params) {
        TaskExecutor executor = TaskExecutor.getInstance();
        // Running prepare on a pool thread lets AdvertisingIdFetcher try its binder route, which
        // it skips on the main thread.
        executor.executor.execute(new Runnable() {
            @Override
            public void run() {
                Application app = ApplicationHolder.getApplication();
                AdvertisingIdFetcher.prepare(app, new UploadTask(app, headers, url, paramsJson, params));
            }
        });
    }

    public static void uploadWithContext(Context context, Map headers, String url, String paramsJson, Map params, String tag) {
        ContextTaskRunner.run(context, () -> RequestSender.upload(headers, url, paramsJson, params));
    }

    public static void submitRequest(String url, String initJson, Map<String, Object> initParams, EventTracker.EventSink eventSink) {
        TaskExecutor executor = TaskExecutor.getInstance();
        executor.executor.execute(new InitTask(initJson, url, initParams, eventSink, 0));
    }

    public static void sendWithContext(Context context, String url, String payload, Map params, EventTracker.EventSink eventSink, String tag) {
        ContextTaskRunner.run(context, () -> RequestSender.send(url, payload, params, eventSink));
    }

    /**
     * Forwards straight to sendRequest, with the headers map passed as the attachments argument.
     */
    public static void submitDirect(String url, String payload, Map headers, EventTracker.EventSink eventSink) {
        sendRequest(url, payload, headers, eventSink);
    }

    /**
     * Runs prepare on the calling thread, so a call from the main thread tries only the reflection
     * route before the SendTask receives the id.
     */
    public static void sendRequest(String url, final String requestBody, final Map<String, Object> attachments, final EventTracker.EventSink eventSink) {
        Application app = ApplicationHolder.getApplication();
        AdvertisingIdFetcher.prepare(app, new SendTask(app, url, requestBody, attachments, eventSink));
    }
}
