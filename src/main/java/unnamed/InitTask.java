/*
 * Stores one init request's arguments so it can run later; run picks the target from kind.
 */
package unnamed;

import com.obvonia.sdk.code.ApiClient;
import com.obvonia.sdk.code.EventTracker;
import com.obvonia.sdk.code.RequestDispatcher;

import java.util.Map;

/**
 * Init request run on the TaskExecutor. Kind 1 (ApiClient.initSdk) sends it on this thread;
 * kind 0 (RequestDispatcher.submitRequest, which passes initJson first) first looks up the ad ids.
 */
public final class InitTask implements Runnable {
    public final String first;
    public final String second;
    public final Map data;
    public final EventTracker.EventSink eventSink;
    public final int kind;

    public InitTask(String first, String second, Map data, EventTracker.EventSink eventSink, int kind) {
        this.first = first;
        this.second = second;
        this.data = data;
        this.eventSink = eventSink;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Only kind 1 goes to ApiClient.sendInit; every other value, not just 0, takes the else
        // branch.
        if (kind == 1) {
            ApiClient.sendInit(first, second, data, eventSink);
        } else {
            // The two strings are swapped here: whatever the caller put in first arrives as
            // sendRequest's second argument.
            RequestDispatcher.sendRequest(second, first, data, eventSink);
        }
    }
}
