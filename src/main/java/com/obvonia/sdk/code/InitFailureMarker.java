/*
 * Marks the sink's tracker with status 4, which StatusNames names INIT_FAILED; any non-null sink
 * must be a CallbackWrapper.
 */
package com.obvonia.sdk.code;

public final class InitFailureMarker {
    public static void markInitFailed(EventTracker.EventSink eventSink) {
        if (eventSink != null) {
            ((CallbackWrapper) eventSink).callback.status = 4;
        }
    }
}
