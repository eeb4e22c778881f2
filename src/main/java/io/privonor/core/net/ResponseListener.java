/*
 * Callback that gets one asynchronous call's HttpResponse, whether error or success.
 */
package io.privonor.core.net;

/**
 * Receives the result of an asynchronous request on the main thread.
 */
public interface ResponseListener {
    void onResponse(HttpResponse response);
}
