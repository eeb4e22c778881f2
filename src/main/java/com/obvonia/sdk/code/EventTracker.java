/*
 * Keeps one shared instance whose concurrent parameter map gates tracking: track hands an event to
 * RequestDispatcher.dispatchOnExecutor with the "app" tag only when the name is non-empty and the
 * map holds at least one entry.
 */
package com.obvonia.sdk.code;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class EventTracker {
    public final ConcurrentHashMap params;
    public int status;

    public static final class InstanceHolder {
        /**
         * Created on first access to InstanceHolder, because a nested class is initialised only
         * when it is first used.
         */
        public static final EventTracker instance = new EventTracker();
    }

    public interface EventSink {}

    public EventTracker() {
        this.status = 1;
        this.params = new ConcurrentHashMap();
    }

    public final void track(String eventName, Map<String, Object> extraParams) {
        if (!TextUtils.isEmpty(eventName) && !this.params.isEmpty()) {
            RequestDispatcher.dispatchOnExecutor(this.params, "app", eventName, extraParams);
        }
    }
}
