/*
 * Public entry points of the tracking SDK. setHost must run before init and reportEvent, because
 * the requests go to that host. init puts the channel pair in the shared EventTracker; reportEvent
 * passes that tracker's params, so an event sent before init carries no pair.
 */
package com.obvonia.sdk;

import android.app.Application;

import com.obvonia.sdk.code.ActivityTracker;
import com.obvonia.sdk.code.ApiClient;
import com.obvonia.sdk.code.CallbackWrapper;
import com.obvonia.sdk.code.EventTracker;
import com.obvonia.sdk.code.SessionTracker;
import com.obvonia.sdk.code.StringHolder;

import java.util.Map;

/**
 * Facade of the AOA tracking SDK: the server host, the debug switch, init and events.
 */
public final class AOA {
    // Turned on or off by the "d" value of the init response.
    private static volatile boolean debug = false;

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        AOA.debug = debug;
    }

    /**
     * Base URL that "/aoa/init" and "/aoa/e" are appended to; nothing is sent before it is set.
     */
    public static void setHost(String host) {
        StringHolder.value = host;
    }

    /**
     * Starts session tracking and sends the init request with the channel pair key=value, which
     * every later event carries under "cnl". The status goes to 2 and then 3 or 4 when the
     * response is handled.
     */
    public static void init(Application application, String key, String value, Map<String, Object> data) {
        // Activity tracking is registered before the init request goes out.
        ActivityTracker.instance.register(application);
        ActivityTracker.instance.listeners.addIfAbsent(SessionTracker.SessionHolder.instance);
        EventTracker tracker = EventTracker.InstanceHolder.instance;
        // The pair is stored before the init request, so events reported while init is still
        // pending already carry it.
        tracker.params.put(key, value);
        // Set to 2 before the request, so the status already shows an init in progress when the
        // callback wrapping this tracker runs.
        tracker.status = 2;
        ApiClient.initSdk(key, value, data, new CallbackWrapper(tracker));
    }

    /**
     * Uploads one event with the channel pairs given to init.
     */
    public static void reportEvent(String tag, String eid, Map<String, Object> data) {
        // The params passed are the shared map itself, filled only by init.
        ApiClient.reportEvent(EventTracker.InstanceHolder.instance.params, tag, eid, data);
    }
}
