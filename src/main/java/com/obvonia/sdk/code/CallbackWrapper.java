/*
 * Adapts an EventTracker to the EventSink interface so that InitFailureMarker can reach it through
 * a cast.
 */
package com.obvonia.sdk.code;

public final class CallbackWrapper implements EventTracker.EventSink {

    public final EventTracker callback;

    public CallbackWrapper(EventTracker callback) {
        this.callback = callback;
    }
}
