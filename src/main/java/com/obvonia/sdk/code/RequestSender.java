/*
 * Gives RequestDispatcher one place to reach ApiClient's upload and init calls; it passes every
 * argument on unchanged.
 */
package com.obvonia.sdk.code;

import java.util.Map;

/**
 * Last step of the RequestDispatcher paths: the init and event requests of ApiClient.
 */
public final class RequestSender {
    public static void upload(Map headers, String url, String paramsJson, Map params) {
        ApiClient.uploadEvent(headers, url, paramsJson, params);
    }

    /**
     * The eventSink is handed to ApiClient.sendInit unchanged.
     */
    public static void send(String url, String payload, Map params, EventTracker.EventSink eventSink) {
        ApiClient.sendInit(url, payload, params, eventSink);
    }
}
